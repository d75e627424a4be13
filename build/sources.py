#!/usr/bin/env python3
"""Copies the sources that compile (src/main/java and stubs/lib, less the paths in build/out-list.txt) to the folder
that both compilers read, so that Kotlin and Java leave out the same files."""
import os, shutil, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
dest = sys.argv[1]
out = set()
with open(os.path.join(root, "build", "out-list.txt")) as f:
    for line in f:
        line = line.split("#", 1)[0].strip()
        if line:
            out.add(line)
shutil.rmtree(dest, ignore_errors=True)
count = 0
for base in ("src/main/java", "stubs/lib"):
    top = os.path.join(root, base)
    for dirpath, _, files in os.walk(top):
        for name in files:
            if not name.endswith((".java", ".kt")):
                continue
            path = os.path.join(dirpath, name)
            rel = os.path.relpath(path, root)
            if rel in out:
                continue
            target = os.path.join(dest, os.path.relpath(path, top))
            os.makedirs(os.path.dirname(target), exist_ok=True)
            shutil.copyfile(path, target)
            count += 1
print(f"sources.py: {count} files to compile, {len(out)} left out")
