"""Puts back into the generated R classes the styleable entries of framework attributes newer than aapt 1's
API 29 framework (filter_res.py drops them from the libraries' declare-styleables so that aapt reads them;
the libraries' code still reads R.styleable.<Styleable>_android_<attr>, e.g. androidx.core's
ColorStateListItem_android_lStar for every colour-state-list XML). Each such attribute's id (from the
Android jar's android.R.attr) goes into the styleable's array in sorted place, and the indices follow.
Usage: newer_styleable_attrs.py <generated R dir> <aar dir> <framework-attrs.txt> <android jar>"""
import glob
import os
import re
import subprocess
import sys
import tempfile
import zipfile

gen, aars, known_file, android_jar = sys.argv[1:5]
known = set(open(known_file).read().split())
STYLEABLE = re.compile(r'<declare-styleable\s+name="([^"]*)"[^>]*>(.*?)</declare-styleable>', re.S)
newer = {}
for path in glob.glob(os.path.join(aars, '*', 'res', 'values', 'values.xml')):
    for m in STYLEABLE.finditer(open(path, encoding='utf-8').read()):
        for attr in re.findall(r'<attr\s[^>]*?name="android:(\w+)"', m.group(2)):
            if attr not in known:
                newer.setdefault(m.group(1), set()).add(attr)
if not newer:
    sys.exit(0)

with tempfile.TemporaryDirectory() as tmp:
    zipfile.ZipFile(android_jar).extract('android/R$attr.class', tmp)
    dump = subprocess.run(['javap', '-constants', '-cp', tmp, 'android.R$attr'], capture_output=True, text=True).stdout
ids = {m.group(1): int(m.group(2)) for m in re.finditer(r'int (\w+) = (-?\d+);', dump)}

for path in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
    text = open(path, encoding='utf-8').read()
    changed = False
    for styleable, attrs in newer.items():
        array = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % styleable, text)
        if not array:
            continue
        values = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', array.group(1))]
        index = re.compile(r'public static final int %s_(\w+) = (\d+);' % styleable)
        names = {int(m.group(2)): m.group(1) for m in index.finditer(text)}
        entries = [(v, names[i]) for i, v in enumerate(values)]
        entries += [(ids[a], 'android_' + a) for a in attrs if a in ids and 'android_' + a not in names.values()]
        entries.sort(key=lambda e: e[0] & 0xffffffff)
        new_array = ', '.join('0x%08x' % v for v, _ in entries)
        text = text[:array.start(1)] + '\n            ' + new_array + '\n        ' + text[array.end(1):]
        for i, (_, name) in enumerate(entries):
            field = 'public static final int %s_%s = ' % (styleable, name)
            if field in text:
                text = re.sub(re.escape(field) + r'\d+;', field + '%d;' % i, text)
            else:
                text = text.replace(array.group(0).split('=')[0], '%s%d;\n        %s' % (field, i, array.group(0).split('=')[0]), 1)
        changed = True
    if changed:
        open(path, 'w', encoding='utf-8').write(text)
