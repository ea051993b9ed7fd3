"""Rewrites library resource files in place (copies under target/) so that aapt 1 reads them:
drops attributes and elements that its API 29 framework does not know, <macro> values, and
repeated attributes. Macros are expanded where they are used."""
import os
import re
import sys

# argv: the folder to filter, then a file listing the attributes that the framework APK knows.
KNOWN = set(open(sys.argv[2]).read().split())
NEWER_ATTR = re.compile(r'\s(?:android:)([A-Za-z_]\w*)="[^"]*"')
NEWER_ITEM = re.compile(r'<item name="android:(\w+)"[^>]*>[^<]*</item>')
NEWER_STYLEABLE_ATTR = re.compile(r'<attr name="android:(\w+)"\s*/>')


def known(pattern, text):
    return pattern.sub(lambda m: m.group(0) if m.group(1) in KNOWN else '', text)


ID_TAG = re.compile(r'<id\s+name="([^"]*)"\s*/>')
STYLEABLE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR = re.compile(r'<attr\s[^>]*?name="([^"]*)"[^>]*?(?:/>|>.*?</attr>)', re.S)
PERCENT_DIMEN = re.compile(r'<dimen name="([^"]*)">([\d.]+)%</dimen>')


def unique_attrs(match):
    seen = set()

    def keep(attr):
        if attr.group(1) in seen:
            return ''
        seen.add(attr.group(1))
        return attr.group(0)
    return match.group(1) + ATTR.sub(keep, match.group(2)) + match.group(3)


MACRO = re.compile(r'<macro\b[^>]*>.*?</macro>|<macro\b[^>]*/>', re.S)

MACRO_VALUE = re.compile(r'<macro\s+name="([^"]*)"\s*>([^<]*)</macro>')
paths = [os.path.join(d, n) for d, _, names in os.walk(sys.argv[1]) for n in names if n.endswith('.xml')]
macros = {}
for path in paths:
    with open(path, encoding='utf-8') as f:
        macros.update((m.group(1), m.group(2).strip()) for m in MACRO_VALUE.finditer(f.read()))

for path in paths:
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = MACRO.sub('', text)
    for pattern in (NEWER_ATTR, NEWER_ITEM, NEWER_STYLEABLE_ATTR):
        new = known(pattern, new)
    new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    if '/layout' in path:
        new = new.replace('"@id/', '"@+id/')
    new = PERCENT_DIMEN.sub(r'<item name="\1" type="dimen" format="fraction">\2%</item>', new)
    new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
    new = ID_TAG.sub(r'<item type="id" name="\1"/>', new)
    new = STYLEABLE.sub(unique_attrs, new)
    new = re.sub(r'\slStar="[^"]*"', '', new)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)
