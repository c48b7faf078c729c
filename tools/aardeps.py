#!/usr/bin/env python3
"""Flatten Google-published (Gradle-made) Android dependency graphs into a plain
Maven dependency list: every Google artifact is listed directly with its real
type (aar/jar), the highest version requested anywhere (Gradle's rule), and
`*:*` exclusions, so Maven never reads their (jar-typed, range-pinned) POM deps.
Other libraries (kotlin, okhttp, gson...) are emitted as ordinary transitive deps.

usage: aardeps.py roots.txt > deps.xml
       aardeps.py --write pom.xml roots.txt   (replaces the block between
                                               <!-- BEGIN aardeps --> and <!-- END aardeps -->)
roots.txt lines:  [test] group:artifact:version     |   pin group:artifact:version
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

M2 = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
GOOGLE = re.compile(r"^(androidx\.|com\.google\.android\.|com\.google\.firebase|com\.android\.|"
                    r"io\.coil-kt|com\.airbnb\.android|com\.google\.accompanist|com\.yalantis|com\.facebook\.shimmer|com\.github\.bumptech|com\.adjust\.sdk)")
NS = "{http://maven.apache.org/POM/4.0.0}"

def vkey(v):
    out = []
    for p in re.split(r"[.\-]", v):
        out.append((0, int(p), "") if p.isdigit() else (-1, 0, p))  # alpha/beta/rc < release
    return out

def pom_path(g, a, v):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")

def fetch(coords):
    def one(c):
        g, a, v = c
        if os.path.exists(pom_path(g, a, v)):
            return c, True
        r = subprocess.run(["mvn", "-q", "-B", "dependency:get", "-Dtransitive=false",
                            f"-Dartifact={g}:{a}:{v}:pom"], capture_output=True)
        return c, os.path.exists(pom_path(g, a, v))
    with ThreadPoolExecutor(8) as ex:
        return dict(ex.map(one, coords))

def read_pom(g, a, v):
    t = ET.parse(pom_path(g, a, v)).getroot()
    pk = t.findtext(NS + "packaging") or "jar"
    deps = []
    for d in t.findall(f"{NS}dependencies/{NS}dependency"):
        sc = d.findtext(NS + "scope") or "compile"
        if sc not in ("compile", "runtime") or (d.findtext(NS + "optional") or "") == "true":
            continue
        dv = (d.findtext(NS + "version") or "").strip().strip("[]()")
        dv = dv.split(",")[0] if dv else ""
        deps.append((d.findtext(NS + "groupId"), d.findtext(NS + "artifactId"), dv))
    return pk, deps

class Pins(dict):
    def __init__(self, d, g): super().__init__(d); self.g = g
    def get(self, k, default=None):
        return dict.get(self, k) or self.g.get(k[0]) or default

def main():
    args = sys.argv[1:]
    write = None
    if args and args[0] == "--write":
        write, args = args[1], args[2:]
    roots, pins, gpins, drops = [], {}, {}, set()
    for line in open(args[0]):
        line = line.split("#")[0].split()
        if not line: continue
        kind, c = (line[0], line[1]) if len(line) == 2 else ("main", line[0])
        g, a, v = (c + ":").split(":")[:3]
        if kind == "pin" and a == "*": gpins[g] = v
        elif kind == "pin": pins[(g, a)] = v
        elif kind == "drop": drops.add((g, a))
        else: roots.append((kind, g, a, v))
    pins = Pins(pins, gpins)
    req = {}            # (g,a) -> set of requested versions
    scope = {}          # (g,a) -> 'main'|'test'
    info = {}
    missing = set()
    for pass_ in range(30):
        sel = {ga: pins.get(ga) or max(vs, key=vkey) for ga, vs in req.items()}
        for k, g, a, v in roots:
            sel[(g, a)] = pins.get((g, a), v)
        # walk closure with current selection: main first, then test
        closure, order = {}, []
        for want in ("main", "test"):
            stack = [(g, a) for k, g, a, v in roots if k == want]
            while stack:
                ga = stack.pop(0)
                if ga in closure or ga in drops: continue
                closure[ga] = want; order.append(ga)
                if not GOOGLE.match(ga[0]): continue   # leave non-Google libs to Maven
                g, a = ga
                v = sel.get(ga) or (max(req[ga], key=vkey) if req.get(ga) else None)
                if v is None: continue
                sel[ga] = v
                if (g, a, v) not in info:
                    info[(g, a, v)] = None
                    continue
                if info[(g, a, v)] is None: continue
                for dg, da, dv in info[(g, a, v)][1]:
                    if dv: req.setdefault((dg, da), set()).add(dv)
                    if (dg, da) not in closure: stack.append((dg, da))
        todo = [(g, a, sel[(g, a)]) for (g, a) in closure if GOOGLE.match(g) and (g, a) in sel
                and info.get((g, a, sel[(g, a)])) is None and (g, a, sel[(g, a)]) not in missing]
        changed = False
        if todo:
            for c, ok in fetch(todo).items():
                if ok: info[c] = read_pom(*c); changed = True
                else: missing.add(c)
        newsel = {ga: pins.get(ga) or max(vs, key=vkey) for ga, vs in req.items()}
        for k, g, a, v in roots: newsel[(g, a)] = pins.get((g, a), v)
        if not changed and newsel == sel: break
    out = []
    for ga in order:
        g, a = ga; v = sel.get(ga)
        if not v:
            sys.stderr.write(f"no version for {g}:{a}\n"); continue
        sc = closure[ga]
        if not GOOGLE.match(g):
            # a plain library that itself depends on Google artifacts (e.g. kotlinx-coroutines-play-services):
            # Maven would fetch those as jars -> exclude them here, the flat list already has them.
            fetch([(g, a, v)])
            ex = sorted({(dg, da) for dg, da, dv in read_pom(g, a, v)[1] if GOOGLE.match(dg)}) \
                if os.path.exists(pom_path(g, a, v)) else []
            out.append((g, a, v, None, sc, ex)); continue
        if (g, a, v) in missing:
            sys.stderr.write(f"NOT SERVED: {g}:{a}:{v}\n"); continue
        pk, deps = info[(g, a, v)]
        # KMP root publications: the real code is in a-android / a-jvm; skip the root itself
        if any(dg == g and da in (a + "-android", a + "-jvm") for dg, da, dv in deps):
            continue
        out.append((g, a, v, "aar" if pk == "aar" else "jar", sc, [("*", "*")]))
    lines = []
    for g, a, v, t, sc, ex in sorted(out, key=lambda x: (x[4] == "test", x[0], x[1])):
        s = f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        if t == "aar": s += "<type>aar</type>"
        if sc == "test": s += "<scope>test</scope>"
        if ex: s += "<exclusions>" + "".join(f"<exclusion><groupId>{eg}</groupId><artifactId>{ea}</artifactId></exclusion>" for eg, ea in ex) + "</exclusions>"
        lines.append(s + "</dependency>")
    block = "\n".join(lines)
    if write:
        txt = open(write).read()
        txt = re.sub(r"(<!-- BEGIN aardeps[^>]*-->\n).*?(\n\s*<!-- END aardeps -->)",
                     lambda m: m.group(1) + block + m.group(2), txt, flags=re.S)
        open(write, "w").write(txt)
    else:
        print(block)
    sys.stderr.write(f"{len(out)} deps ({sum(1 for o in out if o[3]=='aar')} aar), not served={sorted(m for m in missing if sel.get((m[0], m[1])) == m[2])}\n")

main()
