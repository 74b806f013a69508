#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for.

Unpacks the AARs copied to target/aars (classes onto target/classes, res/ for aapt), compiles
src/main/res with the libraries' res into target/resources.ap_ with Debian's aapt, writes each
library's R class with the table's final ids, checks that every constant of the checked-in R
classes matches the table, and writes the config Robolectric reads to find the app's resources.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.ralravex.stickerlab'
# Packages whose R class is checked in rather than generated.
CHECKED_IN = {APP_PACKAGE: 'com/ralravex/stickerlab/R.java', 'androidx.recyclerview': 'androidx/recyclerview/R.java'}
# aapt v1 places attrs in type 1, so attr ids (and arrays of them) cannot follow another numbering.
UNPINNABLE = {'attr', 'styleable'}


def unpack_aars():
    classes = os.path.join(TARGET, 'classes')
    os.makedirs(classes, exist_ok=True)
    libs = []
    aar_dir = os.path.join(TARGET, 'aars')
    for name in sorted(os.listdir(aar_dir)):
        out = os.path.join(TARGET, 'aar', name[:-4])
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            aar.extractall(out)
        lib_dir = os.path.join(out, 'libs')
        jars = ['libs/' + j for j in sorted(os.listdir(lib_dir))] if os.path.isdir(lib_dir) else []
        for jar in ['classes.jar'] + jars:
            path = os.path.join(out, jar)
            if os.path.exists(path):
                with zipfile.ZipFile(path) as z:
                    z.extractall(classes, [n for n in z.namelist()
                                           if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
        libs.append(out)
    return libs


def fix_library_values(res):
    """aapt v1 does not take <id name=".."/> inside values files."""
    values = os.path.join(res, 'values')
    if not os.path.isdir(values):
        return
    for name in os.listdir(values):
        path = os.path.join(values, name)
        with open(path, encoding='utf-8') as f:
            text = f.read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        if fixed != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(fixed)


def run_aapt(libs):
    gen = os.path.join(TARGET, 'aapt-gen')
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src/main/res')]
    for lib in libs:
        res = os.path.join(lib, 'res')
        if os.path.isdir(res) and os.listdir(res):
            fix_library_values(res)
            cmd += ['-S', res]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_'),
            '--output-text-symbols', gen]
    subprocess.run(cmd, check=True)
    return read_symbols(os.path.join(gen, 'R.txt'))


def read_symbols(path):
    """(type, name) -> (java type, value) from an R.txt."""
    symbols = {}
    with open(path, encoding='utf-8') as f:
        for line in f:
            java_type, res_type, name, value = line.strip().split(' ', 3)
            symbols[(res_type, name)] = (java_type, value)
    return symbols


def write_library_r(libs, table):
    by_package = {}
    for lib in libs:
        r_txt = os.path.join(lib, 'R.txt')
        if not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
            continue
        with open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if package not in CHECKED_IN:
            by_package.setdefault(package, set()).update(read_symbols(r_txt).keys())
    out_root = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(out_root, ignore_errors=True)
    for package, keys in by_package.items():
        types = {}
        for res_type, name in sorted(keys):
            if (res_type, name) in table:
                java_type, value = table[(res_type, name)]
                types.setdefault(res_type, []).append(f'        public static {java_type} {name} = {value};')
        body = ''.join(f'    public static final class {t} {{\n' + '\n'.join(lines) + '\n    }\n'
                       for t, lines in types.items())
        out = os.path.join(out_root, *package.split('.'))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, 'R.java'), 'w', encoding='utf-8') as f:
            f.write(f'package {package};\n\npublic final class R {{\n{body}}}\n')


def check_checked_in_r(table):
    """Every checked-in constant must hold at run time: its number is the table's number."""
    wrong = []
    for package, rel in CHECKED_IN.items():
        with open(os.path.join(ROOT, 'src/main/java', rel), encoding='utf-8') as f:
            text = f.read()
        for block in re.finditer(r'class (\w+) \{(.*?)private \1\(\)', text, re.S):
            res_type = block.group(1)
            if res_type in UNPINNABLE:
                continue
            for name, value in re.findall(r'public static int (\w+) = (\w+);', block.group(2)):
                actual = table.get((res_type, name), (None, None))[1]
                if actual is None or int(actual, 16) != int(value, 0):
                    wrong.append(f'{package}.R.{res_type}.{name}: R.java {value}, table {actual}')
    if wrong:
        sys.exit('Resource ids differ from the checked-in R classes:\n' + '\n'.join(wrong))


def write_robolectric_config():
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write(f'android_merged_manifest={os.path.join(ROOT, "src/main/AndroidManifest.xml")}\n'
                f'android_resource_apk={os.path.join(TARGET, "resources.ap_")}\n'
                f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    libraries = unpack_aars()
    symbols = run_aapt(libraries)
    write_library_r(libraries, symbols)
    check_checked_in_r(symbols)
    write_robolectric_config()
