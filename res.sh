# Builds the resource table with the ids of the committed R.java (see README: Build).
set -e
mkdir -p target/classes target/test-classes target/res/gen target/generated-sources/r
# public.xml: every resource written in src/main/res and stubs/res pinned to its id in R.java; others after R's last entry of their type
python3 - <<'PY'
import os, re, glob
R = open('src/main/java/com/fenvolin/jalbelor/shop/decorated/R.java', encoding='utf-8').read()
ids, cls = {}, None
for line in R.splitlines():
    m = re.search(r'final class (\w+)', line)
    if m: cls = m.group(1); continue
    m = re.search(r'int (\w+) = (0x[0-9a-fA-F]+);', line)
    if m and cls: ids[(cls, m.group(1))] = m.group(2)
found, newids = set(), set()
for path in glob.glob('src/main/res/*/*') + glob.glob('stubs/res/*/*'):
    folder, name = path.split('/')[-2:]
    kind = folder.split('-')[0]
    text = open(path, encoding='utf-8').read() if path.endswith('.xml') else ''
    if kind == 'values':
        if name == 'public.xml': continue
        for t, n in re.findall(r'<(string|color|dimen|style|attr|string-array|integer|bool|array)\s+name="([^"]+)"', text):
            found.add(({'string-array': 'array'}.get(t, t), n))
        for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text) + [(b, a) for a, b in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text)]:
            found.add((t, n))
    else:
        found.add((kind, name.split('.')[0]))
    for n in re.findall(r'@\+id/(\w+)', text):
        newids.add(n)
out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by res.sh from R.java: do not edit. -->', '<resources>']
for n in sorted(newids - {n for t, n in found if t == 'id'}):
    out.append('  <item type="id" name="%s"/>' % n); found.add(('id', n))
# R.java's anim type 1 can't be kept (aapt wants attr there): anim goes to a free type, 0x0b.
ids = {k: v for k, v in ids.items() if k[0] != 'anim'}
types = {t: int(v[4:6], 16) for (t, n), v in ids.items()}
types.update(integer=0x0a, anim=0x0b)
nxt = {}
for (t, n), v in ids.items():
    nxt[t] = max(nxt.get(t, 0), int(v[6:], 16) + 1)
for t, n in sorted(found):
    key = (t, n.replace('.', '_'))
    if key in ids:
        out.append('  <public type="%s" name="%s" id="%s"/>' % (t, n, ids[key])); continue
    if t not in types: types[t] = max(types.values()) + 1
    e = nxt.get(t, 0); nxt[t] = e + 1
    out.append('  <public type="%s" name="%s" id="0x5c%02x%04x"/>' % (t, n, types[t], e))
out.append('  <public type="integer" name="status_bar_notification_info_maxnum" id="0x5c0a0000"/>')
out.append('</resources>')
os.makedirs('src/main/res/values', exist_ok=True)
open('src/main/res/values/public.xml', 'w', encoding='utf-8').write('\n'.join(out) + '\n')
PY
libres=""; pkgs="com.fenvolin.jalbelor"
for d in main:classes test:test-classes; do
  for aar in target/aar/${d%%:*}/*.aar; do
    [ -e "$aar" ] || continue
    unzip -p "$aar" classes.jar > target/res/classes.jar
    unzip -o -q target/res/classes.jar -d target/${d#*:}
    [ "${d%%:*}" = main ] || continue
    n=$(basename "$aar" .aar); rm -rf target/res/$n; unzip -o -q "$aar" 'res/*' -d target/res/$n 2>/dev/null || true
    [ -d target/res/$n/res ] && libres="$libres -S target/res/$n/res"
    pkgs="$pkgs:$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)"
  done
done
aapt package -f -m --shared-lib --auto-add-overlay --extra-packages "$pkgs" -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $libres -I /usr/share/android-framework-res/framework-res.apk -J target/res/gen -F target/resources.ap_
rm -f target/res/gen/com/fenvolin/jalbelor/shop/decorated/R.java
for f in $(find target/res/gen -name R.java); do o=target/generated-sources/r/${f#target/res/gen/}; mkdir -p $(dirname $o); sed "s/0x00\([0-9a-f]\{6\}\)/0x5c\1/g" "$f" > $o; done
cd target/res
unzip -o -q ../resources.ap_ resources.arsc
pool=$(od -An -t u4 -j 16 -N 4 resources.arsc)
printf '\x5c' | dd of=resources.arsc bs=1 seek=$((12 + pool + 8)) conv=notrunc status=none
jar uf0 ../resources.ap_ resources.arsc
