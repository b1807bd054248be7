#!/usr/bin/env python3
"""Dev-time tool: turns build/android-deps.txt into the flat dependency section of pom.xml.

The androidx Kotlin-multiplatform POMs declare AAR dependencies without <type>aar</type> and with
exact ranges, which Maven cannot resolve. This script reads the POMs itself (fetched with
`mvn dependency:get`), lets the highest requested version win, and writes every Android node as a
direct dependency with its real type and a *:* exclusion, dependents before their dependencies
(the order aapt's -S list needs). Plain jars are written without exclusions.

Lines of android-deps.txt: `G:A:V` (root), `test G:A:V`, `force G:A:V`, `align GROUP V`, `skip G:A`.
Usage: python3 build/android-deps.py   (rewrites the part of pom.xml between the two markers)
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

HERE = os.path.dirname(os.path.abspath(__file__))
REPO = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            rank = {"alpha": 0, "beta": 0.5, "rc": 1}.get(re.sub(r"\d+", "", p.lower()), 1.5)
            num = int(re.sub(r"\D", "", p) or 0)
            out.append((1, rank, num))
    return out + [(1.8, 0, 0)]


def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")


def fetch(gav):
    g, a, v = gav
    path = pom_path(g, a, v)
    if not os.path.exists(path):
        subprocess.run(["mvn", "-q", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom", "-Dtransitive=false"],
                       cwd="/", capture_output=True)
    return path if os.path.exists(path) else None


def text(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


def read_pom(g, a, v, props=None):
    path = fetch((g, a, v))
    if not path:
        return None
    root = ET.parse(path).getroot()
    p = {}
    parent = root.find(NS + "parent")
    managed = {}
    if parent is not None:
        pg, pa, pv = text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version")
        pp, pm, _, _ = read_pom(pg, pa, pv) or ({}, {}, [], "")
        p.update(pp)
        managed.update(pm)
        p["project.parent.version"] = pv
    p.update({"project.version": v, "project.groupId": g, "version": v, "pom.version": v})
    props_el = root.find(NS + "properties")
    if props_el is not None:
        for c in props_el:
            p[c.tag.replace(NS, "")] = (c.text or "").strip()
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: p.get(m.group(1), m.group(0)), s) if s else s
    dm = root.find(NS + "dependencyManagement")
    if dm is not None:
        for d in dm.iter(NS + "dependency"):
            dg, da, dv = sub(text(d, "groupId")), sub(text(d, "artifactId")), sub(text(d, "version"))
            if dv and text(d, "scope") != "import":
                managed[(dg, da)] = dv.strip("[]")
    deps = []
    ds = root.find(NS + "dependencies")
    if ds is not None:
        for d in ds.findall(NS + "dependency"):
            scope = text(d, "scope") or "compile"
            if scope not in ("compile", "runtime") or text(d, "optional") == "true":
                continue
            dg, da = sub(text(d, "groupId")), sub(text(d, "artifactId"))
            dv = sub(text(d, "version")) or managed.get((dg, da))
            if dv:
                deps.append((dg, da, dv.strip("[]").split(",")[0]))
    return p, managed, deps, (text(root, "packaging") or "jar")


def walked(g, a, packaging):
    return (g.startswith("androidx.") or g.startswith("com.google.android.") or g.startswith("com.google.firebase")
            or a == "hilt-android" or packaging == "aar")


def main():
    roots, tests, force, align, skip = [], set(), {}, {}, set()
    for line in open(os.path.join(HERE, "android-deps.txt")):
        w = line.split("#")[0].split()
        if not w:
            continue
        if w[0] == "test":
            roots.append(tuple(w[1].split(":"))); tests.add(tuple(w[1].split(":")[:2]))
        elif w[0] == "force":
            g, a, v = w[1].split(":"); force[(g, a)] = v
        elif w[0] == "align":
            align[w[1]] = w[2]
        elif w[0] == "skip":
            skip.add(tuple(w[1].split(":")))
        else:
            roots.append(tuple(w[0].split(":")))
    cache = {}

    def info(g, a, v):
        if (g, a, v) not in cache:
            cache[(g, a, v)] = read_pom(g, a, v)
        return cache[(g, a, v)]

    version, plain_ex = {}, {}
    while True:
        want, edges, constraints, testonly = {}, {}, {}, {}
        seen = set()
        stack = [(g, a, v, (g, a) in tests) for g, a, v in roots]
        # prefetch in parallel
        with ThreadPoolExecutor(8) as ex:
            list(ex.map(lambda r: fetch(r[:3]), stack))
        while stack:
            g, a, v, t = stack.pop()
            if (g, a) in skip:
                continue
            want[(g, a)] = max(want.get((g, a), v), v, key=vkey)
            testonly[(g, a)] = testonly.get((g, a), True) and t
            v = force.get((g, a)) or align.get(g) or version.get((g, a), v)
            if (g, a, v, t) in seen:
                continue
            seen.add((g, a, v, t))
            if info(g, a, v) is None:  # an older version that is not served: the higher one decides
                continue
            _, managed, deps, packaging = info(g, a, v)
            if not walked(g, a, packaging):
                # a plain jar: Maven resolves its jars, its Android dependencies come from this flat list
                android = [d for d in deps if (d[0], d[1]) not in skip and info(*d) and walked(d[0], d[1], info(*d)[3])]
                edges[(g, a)] = [(dg, da) for dg, da, _ in android]
                plain_ex[(g, a)] = edges[(g, a)]
                for dg, da, dv in android:
                    stack.append((dg, da, dv, t))
                continue
            for (mg, ma), mv in managed.items():
                constraints[(mg, ma)] = max(constraints.get((mg, ma), mv), mv, key=vkey)
            kmp = [d for d in deps if d[0] == g and d[1] in (a + "-android", a + "-jvm")]
            deps = kmp or deps
            edges[(g, a)] = [(dg, da) for dg, da, _ in deps if (dg, da) not in skip]
            with ThreadPoolExecutor(8) as ex:
                list(ex.map(lambda d: fetch(d), [d for d in deps if (d[0], d[1]) not in skip]))
            for dg, da, dv in deps:
                stack.append((dg, da, dv, t))
        new = {}
        for ga, v in want.items():
            v = max(v, constraints.get(ga, v), key=vkey)
            new[ga] = force.get(ga) or align.get(ga[0]) or v
        if new == version:
            break
        version = new
    # KMP roots replaced by their -android/-jvm artifact are not emitted themselves
    emitted = {}
    for ga, v in version.items():
        if info(ga[0], ga[1], v) is None:
            raise SystemExit(f"not served: {ga[0]}:{ga[1]}:{v}")
        _, _, deps, packaging = info(ga[0], ga[1], v)
        if packaging == "pom" or (any(d[0] == ga[0] and d[1] in (ga[1] + "-android", ga[1] + "-jvm") for d in deps)
                                  and walked(ga[0], ga[1], packaging)):
            continue
        emitted[ga] = (v, "aar" if packaging == "aar" else "jar", walked(ga[0], ga[1], packaging))
    order, mark = [], set()

    def visit(ga):
        if ga in mark:
            return
        mark.add(ga)
        for d in edges.get(ga, []):
            visit(d)
        order.append(ga)
    for ga in sorted(version):
        visit(ga)
    order.reverse()
    out = []
    for ga in order:
        if ga not in emitted:
            continue
        v, typ, android = emitted[ga]
        scope = "\n      <scope>test</scope>" if testonly.get(ga) else ""
        ex = ("\n      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
              if android else "".join(f"\n      <exclusions>" + "".join(
                  f"<exclusion><groupId>{g}</groupId><artifactId>{a}</artifactId></exclusion>" for g, a in plain_ex[ga])
                  + "</exclusions>" for _ in [0] if plain_ex.get(ga)))
        t = f"\n      <type>{typ}</type>" if typ != "jar" else ""
        out.append(f"    <dependency>\n      <groupId>{ga[0]}</groupId>\n      <artifactId>{ga[1]}</artifactId>\n"
                   f"      <version>{v}</version>{t}{scope}{ex}\n    </dependency>")
    pom = os.path.join(HERE, "..", "pom.xml")
    body = open(pom).read()
    start, end = "<!-- android-deps: begin -->", "<!-- android-deps: end -->"
    i, j = body.index(start) + len(start), body.index(end)
    open(pom, "w").write(body[:i] + "\n" + "\n".join(out) + "\n    " + body[j:])
    print(f"{len(out)} dependencies written", file=sys.stderr)


if __name__ == "__main__":
    main()
