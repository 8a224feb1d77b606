#!/usr/bin/env python3
"""Maintenance aid: finds which main sources compile and writes the others into the
compiler excludes in pom.xml (between the EXCLUDES markers). Run after `mvn generate-sources`
and `mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt`."""
import os, re, subprocess

os.chdir(os.path.join(os.path.dirname(__file__), '..'))
cp = open('target/cp.txt').read().strip() + ':target/classes'
roots = ['src/main/java', 'stubs/lib', 'target/generated-sources/r']
files = [os.path.join(d, f) for r in roots if os.path.isdir(r)
         for d, _, fs in os.walk(r) for f in fs if f.endswith('.java')]
excluded = set()
while True:
    todo = [f for f in files if f not in excluded]
    with open('target/sources.txt', 'w') as out:
        out.write('\n'.join(todo))
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-proc:none',
                        '-d', 'target/excludes-check', '-cp', cp, '@target/sources.txt'],
                       capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    if not bad:
        break
    excluded |= bad
names = sorted(f[len('src/main/java/'):] for f in excluded if f.startswith('src/main/java/'))
stray = sorted(f for f in excluded if not f.startswith('src/main/java/'))
if stray:
    raise SystemExit('outside src/main/java, fix these first: ' + ' '.join(stray))
pom = open('pom.xml').read()
block = ''.join('                        <exclude>%s</exclude>\n' % n for n in names)
pom = re.sub(r'(<!-- EXCLUDES[^\n]*\n)(.*?)([ \t]*</excludes>)', lambda m: m.group(1) + block + m.group(3).strip().rjust(31),
             pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d of %d files compile; %d excluded' % (len(files) - len(excluded), len(files), len(names)))
