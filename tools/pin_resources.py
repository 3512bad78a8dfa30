#!/usr/bin/env python3
"""Pins every resource that src/main/res ships to its id in the first commit's R.java.

The code compiles against that R.java, so aapt must give each resource the same id. This writes
src/main/res/values/public.xml (a <public> per shipped resource named in R.java) and
src/main/res/values/ids.xml (each view id that a layout uses, declared once). Run from the
project's root; the build runs it before aapt.
"""
import os, re, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
RJAVA = os.path.join(ROOT, 'src/main/java/com/lordalor/mhpapp/R.java')
OWN = ('public.xml', 'ids.xml')
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
               'array': 'array', 'string-array': 'array', 'integer-array': 'array',
               'integer': 'integer', 'bool': 'bool', 'attr': 'attr', 'drawable': 'drawable'}


def r_ids():
    ids, kind = {}, None
    for line in open(RJAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
        if m and kind != 'styleable':
            ids.setdefault(kind, {})[m.group(1)] = m.group(2)
    return ids


def shipped():
    found, view_ids = {}, set()
    for d in sorted(os.listdir(RES)):
        path = os.path.join(RES, d)
        kind = d.split('-')[0]
        for f in sorted(os.listdir(path)):
            full = os.path.join(path, f)
            if f.endswith('.xml'):
                text = open(full, encoding='utf-8').read()
                view_ids.update(re.findall(r'@\+id/(\w+)', text))
            if kind != 'values':
                found.setdefault('drawable' if kind == 'mipmap' else kind, set()).add(f.split('.')[0])
                continue
            if f in OWN:
                continue
            for el in ET.parse(full).getroot().iter():
                name = el.get('name')
                if not name:
                    continue
                if el.tag == 'item' and el.get('type'):
                    found.setdefault(el.get('type'), set()).add(name)
                elif el.tag in VALUE_TYPES and not name.startswith('android:'):
                    if el.tag == 'attr' and el.get('format') is None and len(el) == 0:
                        continue  # a reference to an attr declared elsewhere
                    found.setdefault(VALUE_TYPES[el.tag], set()).add(name)
    return found, view_ids


def main():
    ids = r_ids()
    found, view_ids = shipped()
    found.setdefault('id', set()).update(view_ids)
    pins = []
    for kind in sorted(found):
        known = ids.get(kind, {})
        for name in sorted(found[kind]):
            rname = name.replace('.', '_')
            if rname in known:
                pins.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, known[rname]))
    with open(os.path.join(RES, 'values/public.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin_resources.py. -->\n<resources>\n')
        out.write('\n'.join(pins) + '\n</resources>\n')
    with open(os.path.join(RES, 'values/ids.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin_resources.py. -->\n<resources>\n')
        out.write(''.join('    <item type="id" name="%s"/>\n' % n for n in sorted(view_ids)))
        out.write('</resources>\n')


if __name__ == '__main__':
    main()
