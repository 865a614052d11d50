#!/usr/bin/env python3
"""Writes a public.xml that pins every resource aapt found (pass 1's R.java) to the number the
app's own R.java gives it, so that the resource table matches the first commit's R.java.
Usage: pin-ids.py <aapt R.java> <app R.java> <out public.xml>"""
import os, re, sys


def read(path):
    table, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind and kind != "styleable":
            table[(kind, m.group(1))] = int(m.group(2), 0)
    return table


found, wanted = read(sys.argv[1]), read(sys.argv[2])
lines = ["<?xml version=\"1.0\" encoding=\"utf-8\"?>", "<resources>"]
for kind, name in sorted(found):
    if (kind, name) in wanted:
        if kind == "id":
            lines.append('    <item type="id" name="%s"/>' % name)
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, wanted[(kind, name)]))
lines.append("</resources>")
os.makedirs(os.path.dirname(sys.argv[3]), exist_ok=True)
open(sys.argv[3], "w", encoding="utf-8").write("\n".join(lines) + "\n")
