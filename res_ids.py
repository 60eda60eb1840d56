#!/usr/bin/env python3
"""Writes res/values/public.xml before aapt runs: every resource that res/ ships gets the id
that the committed R.java gives it, so the two can never drift. A name R.java lacks is an error."""
import os, re, sys

top = os.path.dirname(os.path.abspath(__file__))
r_java = open(os.path.join(top, 'src/main/java/brataren/android/mobilereview/R.java'), encoding='utf-8').read()
ids = {}
for m in re.finditer(r'static final class (\w+)\s*\{(.*?)\}', r_java, re.S):
	for name, val in re.findall(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)', m.group(2)):
		ids[(m.group(1), name)] = val

res = os.path.join(top, 'res')
out = os.path.join(res, 'values', 'public.xml')
found = set()
for folder in sorted(os.listdir(res)):
	kind = folder.split('-')[0]
	for f in sorted(os.listdir(os.path.join(res, folder))):
		path = os.path.join(res, folder, f)
		if path == out:
			continue
		if kind != 'values':
			found.add((kind, f.split('.')[0]))
		text = open(path, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
		found.update(('id', n) for n in re.findall(r'@\+id/(\w+)', text))
		if kind == 'values':
			for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|integer|bool|item type="id")\s[^>]*?name="([\w.]+)"', text):
				t = {'string-array': 'array', 'integer-array': 'array', 'item type="id"': 'id'}.get(tag, tag)
				found.add((t, name.replace('.', '_')))

missing = sorted(k for k in found if k not in ids)
if missing:
	sys.exit('res_ids.py: not in R.java: ' + ', '.join('%s/%s' % k for k in missing))
os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, 'w', encoding='utf-8') as w:
	w.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- made by res_ids.py from R.java -->\n<resources>\n')
	for kind, name in sorted(found):
		if kind == 'id':
			w.write('\t<item type="id" name="%s"/>\n' % name)
		w.write('\t<public type="%s" name="%s" id="%s"/>\n' % (kind, name, ids[(kind, name)]))
	w.write('</resources>\n')
