#!/usr/bin/env python3
"""Android steps that Maven lacks, run by exec-maven-plugin before compiling.

1. Lays target/src-tree: links to every source file of src/main/java and stubs/lib, less the
   files that pom.xml's <mall.excluded> list keeps out of the build.
2. Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes into
   target/classes (so the compile and test class paths hold them), their res into target/aar-res
   (with the rewrites Debian's aapt needs).
3. Runs aapt: R.java for com.bx.mall and every library package, and the resource APK.
4. Writes com/android/tools/test_config.properties for Robolectric.
5. Writes target/android-extensions.jar: the Kotlin Android Extensions compiler plugin, which Maven
   Central serves only as built for kotlin-compiler-embeddable (com.intellij relocated to
   org.jetbrains.kotlin.com.intellij), with those names back as in kotlin-compiler, the compiler that
   kotlin-maven-plugin runs and that its kapt plugin (kotlin-annotation-processing-maven) is built for.
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def lay_tree(base, target, excluded):
    tree = os.path.join(target, "src-tree")
    shutil.rmtree(tree, ignore_errors=True)
    for root_dir in ("src/main/java", "stubs/lib"):
        top = os.path.join(base, root_dir)
        for folder, _, files in os.walk(top):
            for name in files:
                path = os.path.join(folder, name)
                rel = os.path.relpath(path, top)
                if rel in excluded or not name.endswith((".kt", ".java")):
                    continue
                link = os.path.join(tree, rel)
                os.makedirs(os.path.dirname(link), exist_ok=True)
                os.symlink(path, link)
    return tree


def fix_res(res_dir):
    for folder, _, files in os.walk(res_dir):
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(folder, name)
            text = original = open(path, encoding="utf-8").read()
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
            text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
            if os.path.basename(folder).startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            if text != original:
                open(path, "w", encoding="utf-8").write(text)


def unpack_aars(target):
    classes = os.path.join(target, "classes")
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    aar_dir = os.path.join(target, "aar")
    for aar in sorted(os.listdir(aar_dir)):
        name = aar[:-4]
        stamp = os.path.join(target, "aar-res", name + ".done")
        with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            for entry in [] if os.path.exists(stamp) else z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with zipfile.ZipFile(z.open(entry)) as jar:
                        for member in jar.namelist():
                            if not member.startswith("META-INF/"):
                                jar.extract(member, classes)
            res_entries = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            r_txt = z.read("R.txt").strip() if "R.txt" in z.namelist() else b""
            out = os.path.join(target, "aar-res", name)
            if res_entries and not os.path.exists(stamp):
                shutil.rmtree(out, ignore_errors=True)
                for entry in res_entries:
                    z.extract(entry, out)
                fix_res(os.path.join(out, "res"))
            if res_entries:
                res_dirs.append(os.path.join(out, "res"))
            os.makedirs(os.path.dirname(stamp), exist_ok=True)
            open(stamp, "w").close()
            if (res_entries or r_txt) and package not in packages:
                packages.append(package)
    return res_dirs, packages


# The size of each constant pool entry but Utf8 (tag 1), by tag.
CONSTANT_SIZES = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}


def unshade_class(data):
    out, count, i, k = bytearray(data[:10]), struct.unpack(">H", data[8:10])[0], 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            n = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + n].replace(b"org/jetbrains/kotlin/com/intellij/", b"com/intellij/")
            out += bytes([1]) + struct.pack(">H", len(text)) + text
            i += 3 + n
        else:
            out += data[i:i + CONSTANT_SIZES[tag]]
            i += CONSTANT_SIZES[tag]
            k += 1 if tag in (5, 6) else 0   # a long or a double takes two entries
        k += 1
    return bytes(out + data[i:])


def unshade(shaded, jar):
    with zipfile.ZipFile(shaded) as src, zipfile.ZipFile(jar, "w", zipfile.ZIP_DEFLATED) as dst:
        for entry in src.infolist():
            data = src.read(entry)
            dst.writestr(entry, unshade_class(data) if entry.filename.endswith(".class") else data)


def main():
    base, target, excluded_text = sys.argv[1], sys.argv[2], sys.argv[3]
    excluded = {line.strip() for line in excluded_text.splitlines() if line.strip()}
    tree = lay_tree(base, target, excluded)
    plugins = os.path.join(target, "kotlin-plugins")
    unshade(os.path.join(plugins, os.listdir(plugins)[0]), os.path.join(target, "android-extensions.jar"))
    res_dirs, packages = unpack_aars(target)
    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    assets = os.path.join(base, "src/main/assets")
    apk = os.path.join(target, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
               "-I", FRAMEWORK, "-S", os.path.join(base, "src/main/res")]
    for res in res_dirs:
        command += ["-S", res]
    if os.path.isdir(assets):
        command += ["-A", assets]
    command += ["--extra-packages", ":".join(packages), "-J", tree, "-F", apk]
    subprocess.run(command, check=True)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n"
                f"android_merged_assets={assets}\n")


if __name__ == "__main__":
    main()
