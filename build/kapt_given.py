#!/usr/bin/env python3
"""Room's kapt must not make again the *_Impl classes that the sources already hold (javac, inside kapt, stops on
the duplicate), and javac must then compile one copy of each: the given one.
  kapt_given.py hold SRC HOLD      moves the *_Impl.java files out of SRC to HOLD before kapt runs;
  kapt_given.py back SRC HOLD GEN  after kapt: drops from kapt's output GEN each class that HOLD has, and moves
                                   the held files back to SRC."""
import os, shutil, sys

mode, src, hold = sys.argv[1:4]
if mode == "hold":
    shutil.rmtree(hold, ignore_errors=True)
    for dirpath, _, files in os.walk(src):
        for name in files:
            if name.endswith("_Impl.java"):
                rel = os.path.relpath(os.path.join(dirpath, name), src)
                os.makedirs(os.path.dirname(os.path.join(hold, rel)), exist_ok=True)
                shutil.move(os.path.join(src, rel), os.path.join(hold, rel))
else:
    gen = sys.argv[4]
    kept = []
    for dirpath, _, files in os.walk(hold):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), hold)
            if os.path.exists(os.path.join(gen, rel)):
                os.remove(os.path.join(gen, rel))
            shutil.move(os.path.join(hold, rel), os.path.join(src, rel))
            kept.append(rel)
    print("kapt_given.py: given " + (", ".join(sorted(kept)) or "none"))
