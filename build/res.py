#!/usr/bin/env python3
"""Unpacks the libraries' AARs and links the app's and the libraries' resources with Debian's aapt (v1, API 29
framework), writing the R classes, the resource package and Robolectric's test_config.properties.
AndroidX res/ is made readable for aapt v1 in a copy: ids, macros, fractions, @id before declaration,
-v30+ folders and framework names that API 29 lacks."""
import os, re, shutil, subprocess, sys, zipfile, xml.etree.ElementTree as ET

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.abspath(sys.argv[1])
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.aldazo.vadiutor"
# modules of the app whose code takes R from their own package
MODULE_PACKAGES = ["com.aldazo.lib_res", "com.velratia.pay", "com.pelrerex.libwifi", "com.aldazo.lib_fota",
                   "cn.velratia.mp3fileplayer", "cn.velratia.mp3streamplayer"]
GIVEN_R = ["src/main/java/com/aldazo/vadiutor/R.java"] + \
          [f"src/main/java/com/aldazo/vadiutor/R.{i}.java" for i in range(2, 8)] + \
          ["src/main/java/com/aldazo/lib_res/R.java", "src/main/java/com/velratia/pay/R.java"]

# 1. unpack the AARs
ns = "{http://maven.apache.org/POM/4.0.0}"
items = [(i.find(ns + "groupId").text, i.find(ns + "artifactId").text)
         for i in ET.parse(os.path.join(root, "build/libs/pom.xml")).getroot().iter(ns + "artifactItem")]
aar_dir = os.path.join(target, "aar")
libs = []
for g, a in items:
    src = os.path.join(target, "aar-files", f"{g}.{a}.aar")
    out = os.path.join(aar_dir, f"{g}-{a}")
    if not os.path.isdir(out) or os.path.getmtime(out) < os.path.getmtime(src):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(src) as z:
            z.extractall(out)
        if not os.path.exists(os.path.join(out, "classes.jar")):
            zipfile.ZipFile(os.path.join(out, "classes.jar"), "w").close()
    libs.append(out)

# 2. names the API 29 framework has
dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
fw = set(re.findall(r"android:(\w+/[\w.]+):", dump))
fw_attrs = {n.split("/", 1)[1] for n in fw if n.startswith("attr/")}

def fix_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'<item type="id" name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([-\d.]+%p?)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="android:', '<attr name="android:', text)
    text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr name="android:(?P<n>\w+)"\s*/>'.replace("(?P<n>", "(?P<x>"), lambda m: m.group(0)
                  if m.group("x") in fw_attrs else "", text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>', lambda m: m.group(0)
                  if m.group(1) in fw_attrs else "", text, flags=re.S)
    text = re.sub(r'<item name="android:(\w+)"[^>]*/>', lambda m: m.group(0)
                  if m.group(1) in fw_attrs else "", text)
    return text

def fix_xml(text):
    text = text.replace('"@id/', '"@+id/')
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in fw_attrs else "", text)

def copy_res(src, dst, macros):
    for folder in sorted(os.listdir(src)):
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) >= 30:
            continue
        for name in os.listdir(os.path.join(src, folder)):
            s = os.path.join(src, folder, name)
            d = os.path.join(dst, folder, name)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            for k, v in macros.items():
                text = text.replace(f"@macro/{k}", v)
            text = fix_values(text) if folder.startswith("values") else fix_xml(text)
            text = re.sub(r"<macro\s+name=\"[^\"]+\"\s*>.*?</macro>", "", text, flags=re.S)
            open(d, "w", encoding="utf-8").write(text)

res_dirs, packages = [], []
fixed = os.path.join(target, "res")
shutil.rmtree(fixed, ignore_errors=True)
for lib in libs:
    packages.append(ET.parse(os.path.join(lib, "AndroidManifest.xml")).getroot().get("package"))
    src = os.path.join(lib, "res")
    if not os.path.isdir(src) or not os.listdir(src):
        continue
    macros = {}
    for dirpath, _, files in os.walk(src):
        for name in files:
            if name.endswith(".xml"):
                for k, v in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>',
                                       open(os.path.join(dirpath, name), encoding="utf-8").read(), re.S):
                    macros[k] = v.strip()
    dst = os.path.join(fixed, os.path.basename(lib))
    copy_res(src, dst, macros)
    res_dirs.append(dst)

# 3. the ids that the given R classes name stay the ids of those resources
app_res = os.path.join(root, "src/main/res")
have = {}
for dirpath, _, files in os.walk(app_res):
    folder = os.path.basename(dirpath)
    for name in files:
        kind = folder.split("-")[0]
        if kind == "values":
            text = open(os.path.join(dirpath, name), encoding="utf-8").read()
            for tag, n in re.findall(r'<(string|color|dimen|style|array|string-array|integer-array|declare-styleable|bool|integer)\s+name="([^"]+)"', text):
                kind2 = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(tag, tag)
                have[(kind2, n.replace(".", "_"))] = n
            for n in re.findall(r'<item\s+type="id"\s+name="([^"]+)"', text):
                have[("id", n)] = n
        else:
            have[(kind, name.split(".")[0])] = name.split(".")[0]
            if name.endswith(".xml"):
                for n in re.findall(r'@\+id/(\w+)', open(os.path.join(dirpath, name), encoding="utf-8").read()):
                    have[("id", n)] = n
public, used_ids, seen = [], set(), set()
for path in GIVEN_R:
    kind = None
    for line in open(os.path.join(root, path), encoding="utf-8"):
        m = re.search(r"class (\w+)\s*\{", line)
        if m:
            kind = m.group(1)
        m = re.search(r"public static (?:final )?int (\w+)\s*=\s*(0x7f[0-9a-fA-F]{6}|\d{10})\s*;", line)
        if m and kind not in (None, "styleable") and (kind, m.group(1)) in have:
            ident = int(m.group(2), 0)
            if (kind, m.group(1)) in seen or ident in used_ids:
                continue
            seen.add((kind, m.group(1)))
            used_ids.add(ident)
            public.append((kind, m.group(1), "0x%08x" % ident))
pub_dir = os.path.join(target, "res-public", "values")
os.makedirs(pub_dir, exist_ok=True)
with open(os.path.join(pub_dir, "public.xml"), "w") as f:
    f.write("<resources>\n")
    for kind, name, ident in public:
        real = have[(kind, name)]
        if kind == "id":  # aapt v1 checks public ids before it reads the layouts' @+id
            f.write(f'  <item type="id" name="{real}"/>\n')
        f.write(f'  <public type="{kind}" name="{real}" id="{ident}"/>\n')
        if kind == "id":  # aapt checks public ids before it reads the layouts' @+id
            f.write(f'  <item type="id" name="{real}"/>\n')
    f.write("</resources>\n")

# 4. link
r_dir = os.path.join(target, "r")
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
extra = [p for p in dict.fromkeys(MODULE_PACKAGES + packages) if p and p != APP_PACKAGE]
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "--non-constant-id",
       "-M", os.path.join(root, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK]
if os.path.isdir(app_res):
    cmd += ["-S", app_res]
cmd += ["-S", os.path.dirname(pub_dir)]
for d in res_dirs:
    cmd += ["-S", d]
assets = os.path.join(root, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
apk = os.path.join(target, "resources.ap_")
cmd += ["-J", r_dir, "--extra-packages", ":".join(extra), "-F", apk]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.stderr.write(r.stderr[-20000:])
    sys.exit(r.returncode)

# 5. androidx.core reads ColorStateListItem_android_lStar, which the API 29 framework lacks
for dirpath, _, files in os.walk(r_dir):
    for name in files:
        p = os.path.join(dirpath, name)
        text = open(p, encoding="utf-8").read()
        m = re.search(r"public static int ColorStateListItem_lStar ?= ?(\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + f"\n        public static int ColorStateListItem_android_lStar = {m.group(1)};")
            open(p, "w", encoding="utf-8").write(text)

# 6. where Robolectric finds them
cfg = os.path.join(target, "test-config", "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={os.path.join(root, 'src/main/AndroidManifest.xml')}\n")
    f.write(f"android_resource_apk={apk}\n")
    if os.path.isdir(assets):
        f.write(f"android_merged_assets={assets}\n")
    f.write(f"android_custom_package={APP_PACKAGE}\n")
print(f"res.py: linked {len(res_dirs)} library res sets, {len(public)} public ids kept")
