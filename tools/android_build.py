#!/usr/bin/env python3
"""Android steps of the Maven build that Maven itself has no plug-in for.

Run by the pom in generate-sources, after Maven has copied the AARs into target/aars:
 1. unzips the classes of each AAR (classes.jar, libs/*.jar) into target/classes, which is on every
    class path of the build;
 2. copies each AAR's res/ so that Debian's aapt (framework API 29) reads it;
 3. links the app's and the libraries' resources into target/resources.ap_ with one R class per
    package, and puts android:lStar (unknown to API 29) back into R.styleable.ColorStateListItem;
 4. writes BuildConfig and Robolectric's test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "fr.pelsario.map"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAX_API = 29
L_STAR = "0x01010647"  # android.R.attr.lStar, API 31

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
debug = (sys.argv[2] if len(sys.argv) > 2 else "true") == "true"
target = os.path.join(base, "target")
app = os.path.join(base, "002_map", "src", "main")
libres = os.path.join(target, "aar-res")
gen = os.path.join(target, "generated-sources", "android")


def unpack_aars():
    packages = []
    shutil.rmtree(libres, ignore_errors=True)
    aars = os.path.join(target, "aars")
    classes = os.path.join(target, "classes")
    for name in sorted(os.listdir(aars)):
        if not name.endswith(".aar"):
            continue
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            for entry in aar.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with aar.open(entry) as jar_file, zipfile.ZipFile(jar_file) as jar:
                        jar.extractall(classes)
            manifest = aar.read("AndroidManifest.xml").decode()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            res = [e for e in aar.namelist() if e.startswith("res/") and not e.endswith("/")]
            if not res:
                continue
            out = os.path.join(libres, name[:-4])
            for entry in res:
                folder = entry.split("/")[1]
                level = re.search(r"-v(\d+)(-|$)", folder)
                if level and int(level.group(1)) > MAX_API:
                    continue
                path = os.path.join(out, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(aar.read(entry))
            if package not in packages:
                packages.append(package)
    return packages


def fix_resources():
    """Rewrites what Debian's aapt rejects in library resources into forms it reads."""
    macros = {}
    files = []
    for root, _, names in os.walk(libres):
        files += [os.path.join(root, n) for n in names if n.endswith(".xml")]
    for path in files:
        text = open(path, encoding="utf-8").read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()
    for path in files:
        text = open(path, encoding="utf-8").read()
        folder = os.path.basename(os.path.dirname(path))
        fixed = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        fixed = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], fixed)
        if folder.startswith("values"):
            fixed = re.sub(r"<id( [^>]*?)/>", r'<item type="id"\1/>', fixed)
            fixed = re.sub(r"<id( [^>]*)>([^<]*)</id>", r'<item type="id"\1>\2</item>', fixed)
            fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', fixed)
            fixed = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', fixed)
            fixed = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                           r'<item type="dimen" format="fraction" name="\1">\2</item>', fixed)
            fixed = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", fixed)
        if folder.startswith("layout"):
            fixed = fixed.replace('"@id/', '"@+id/')
        fixed = re.sub(r'\s*android:lStar="[^"]*"', "", fixed)
        if fixed != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(fixed)


def link(packages):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
               "-J", gen, "-M", os.path.join(app, "AndroidManifest.xml"), "-S", os.path.join(app, "res")]
    for name in sorted(os.listdir(libres)):
        command += ["-S", os.path.join(libres, name, "res")]
    command += ["-I", FRAMEWORK, "-A", os.path.join(app, "assets"),
                "--extra-packages", ":".join(p for p in packages if p != APP_PACKAGE),
                "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(command, check=True)


def restore_l_star():
    """Gives every R's ColorStateListItem styleable its android:lStar entry again."""
    for root, _, names in os.walk(gen):
        if "R.java" not in names:
            continue
        path = os.path.join(root, "R.java")
        text = open(path, encoding="utf-8").read()
        match = re.search(r"public static (final )?int\[\] ColorStateListItem = \{([^}]*)\};", text)
        if not match or "ColorStateListItem_android_lStar" in text:
            continue
        ids = [i.strip() for i in match.group(2).split(",") if i.strip()]
        old = {}
        for field, index in re.findall(r"public static (?:final )?int (ColorStateListItem_\w+)\s*=\s*(\d+);", text):
            old[field] = ids[int(index)]
        old["ColorStateListItem_android_lStar"] = L_STAR
        order = sorted(old, key=lambda field: int(old[field], 16))
        array = match.group(0).replace(match.group(2), ", ".join(old[f] for f in order))
        text = text.replace(match.group(0), array + "\n        public static int ColorStateListItem_android_lStar = 0;")
        for field in order:
            text = re.sub(r"public static (final )?int %s\s*=\s*\d+;" % field,
                          "public static int %s = %d;" % (field, order.index(field)), text)
        with open(path, "w", encoding="utf-8") as f:
            f.write(text)


def write_build_config_and_test_config():
    folder = os.path.join(gen, *APP_PACKAGE.split("."))
    with open(os.path.join(folder, "BuildConfig.java"), "w") as f:
        f.write("package %s;\n\npublic final class BuildConfig {\n"
                "    public static final boolean DEBUG = %s;\n}\n"
                % (APP_PACKAGE, "true" if debug else "false"))
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(app, "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(app, "assets"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


packages = unpack_aars()
fix_resources()
link(packages)
restore_l_star()
write_build_config_and_test_config()
