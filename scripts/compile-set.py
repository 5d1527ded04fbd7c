#!/usr/bin/env python3
"""The compile set: which first-commit files build, and the one list in pom.xml of those still out.

  scripts/compile-set.py check [PATH_PREFIX ...]
      compiles every main file (src/main/java, stubs/, the generated R) into a private folder and
      prints javac's errors, only those of files under the given prefixes when some are given.
  scripts/compile-set.py update
      finds the largest closed set that compiles (drops each file with an error, again and again)
      and writes the files left out into pom.xml, between the compile-set markers.

Needs `mvn initialize` once (classpath file, AAR classes, R); BUILD_DIR names the build folder
when it is not target/ (mvn -DbuildDir=...).
"""
import os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
MAIN = "src/main/java"
TEST = "src/test/java"
BUILD = os.environ.get("BUILD_DIR", "target")
# Kept out for good: copies of a class that aapt's R already makes (binary name pkg.R$type), that
# is, R$*.java files in a package that aapt makes an R for.
R_DUPES = re.compile(r"R\$[a-z]+\.java$")


def java_files(root):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    return sorted(out)


def r_dupe(path):
    rel = os.path.relpath(path, MAIN)
    return bool(R_DUPES.search(rel)) and os.path.exists(
        os.path.join(BUILD, "generated-sources/r", os.path.dirname(rel), "R.java"))


def javac(files, outdir, extra_cp=""):
    cp = open(BUILD + "/classpath.txt").read().strip() + ":" + BUILD + "/aar-classes" + extra_cp
    with tempfile.NamedTemporaryFile("w", suffix=".args", delete=False) as a:
        a.write("\n".join(files))
    r = subprocess.run(["javac", "-J-Xmx6g", "--release", "17", "-proc:none", "-nowarn", "-encoding", "UTF-8",
                        "-Xmaxerrs", "1000000", "-XDshould-stop.ifError=FLOW", "-implicit:none",
                        "-cp", cp, "-d", outdir, "@" + a.name], capture_output=True, text=True)
    os.unlink(a.name)
    return r.stdout + r.stderr


def error_files(log):
    bad = set()
    for line in log.splitlines():
        m = re.match(r"^(\S+\.java):\d+: error:", line)
        if m:
            bad.add(os.path.normpath(m.group(1)))
    return bad


def generated():
    return java_files(BUILD + "/generated-sources/r") + java_files("stubs")


def check(prefixes):
    files = [f for f in java_files(MAIN) if not r_dupe(f)] + generated()
    with tempfile.TemporaryDirectory() as out:
        log = javac(files, out)
    keep, show = [], False
    for line in log.splitlines():
        m = re.match(r"^(\S+\.java):\d+: error:", line)
        if m:
            show = not prefixes or any(p in m.group(1) for p in prefixes)
        elif re.match(r"^\d+ errors?$", line):
            continue
        if show:
            keep.append(line)
    print("\n".join(keep))
    print("files with errors:", len({l.split(":")[0] for l in keep if ": error:" in l}))


def update():
    first = [f for f in java_files(MAIN) if not r_dupe(f)]
    fixed = generated()
    cur = list(first)
    while True:
        with tempfile.TemporaryDirectory() as out:
            log = javac(cur + fixed, out)
        bad = error_files(log)
        badfixed = [f for f in fixed if os.path.normpath(f) in bad]
        if badfixed:
            print(log[:20000])
            sys.exit("errors in stubs/ or generated R: " + ", ".join(badfixed))
        nxt = [f for f in cur if os.path.normpath(f) not in bad]
        print("compiled %d, dropped %d" % (len(nxt), len(cur) - len(nxt)), file=sys.stderr)
        if len(nxt) == len(cur):
            break
        cur = nxt
    # tests that don't compile against that set wait beside it (their own list)
    tests = java_files(TEST)
    with tempfile.TemporaryDirectory() as mainout:
        javac(cur + fixed, mainout)
        while tests:
            with tempfile.TemporaryDirectory() as out:
                bad = error_files(javac(tests, out, ":" + mainout))
            nxt = [f for f in tests if os.path.normpath(f) not in bad]
            if len(nxt) == len(tests):
                break
            tests = nxt
    inset, testset = set(cur), set(tests)
    out_list = [os.path.relpath(f, MAIN) for f in java_files(MAIN) if f not in inset]
    test_out = [os.path.relpath(f, TEST) for f in java_files(TEST) if f not in testset]
    pom = open("pom.xml").read()
    pom = write_block(pom, "compile-set", out_list)
    pom = write_block(pom, "test-set", test_out)
    open("pom.xml", "w").write(pom)
    first_commit = first_commit_files()
    if first_commit:
        print("first-commit files in the build: %d of %d" % (len(first_commit & inset), len(first_commit)))
    print("in the build: %d of %d files; out: %d" % (len(cur), len(java_files(MAIN)), len(out_list)))
    print("tests waiting (don't compile yet): %s" % (", ".join(test_out) or "none"))


def first_commit_files():
    try:
        root = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True,
                              text=True, check=True).stdout.split()[-1]
        names = subprocess.run(["git", "ls-tree", "-r", "--name-only", root, MAIN], capture_output=True,
                               text=True, check=True).stdout.split("\n")
    except (subprocess.CalledProcessError, FileNotFoundError, IndexError):
        return set()
    return {n for n in names if n.endswith(".java") and not r_dupe(n)}


def write_block(pom, name, files):
    body = "".join("            <exclude>%s</exclude>\n" % f for f in files)
    return re.sub(r"(<!-- %s:begin[^>]*-->\n).*?(\s*<!-- %s:end -->)" % (name, name),
                  lambda m: m.group(1) + body.rstrip("\n") + m.group(2), pom, flags=re.S)


if __name__ == "__main__":
    if len(sys.argv) > 1 and sys.argv[1] == "update":
        update()
    elif len(sys.argv) > 1 and sys.argv[1] == "check":
        check(sys.argv[2:])
    else:
        sys.exit(__doc__)
