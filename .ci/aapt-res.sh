#!/usr/bin/env bash
# Compiles src/main/res with Debian's aapt into target/resources.ap_, with every resource pinned to
# its id in the committed R.java (which stays the R that compiles). Run by pom.xml's antrun step.
set -euo pipefail
fw=/usr/share/android-framework-res/framework-res.apk
manifest=src/main/AndroidManifest.xml
rm -rf target/aapt-r target/res && mkdir -p target/aapt-r
# 1. the names that res/ defines, as aapt sees them
aapt package -f -m -M "$manifest" -S src/main/res -I "$fw" -J target/aapt-r
cp -r src/main/res target/res
# 2. each of them pinned to the committed R.java's value
awk '
  /class [a-z]+ *\{/ { for (i = 1; i <= NF; i++) if ($i == "class") t = $(i + 1) }
  / int [A-Za-z0-9_]+ *= *0x/ { n = $0; sub(/.* int /, "", n); sub(/ *=.*/, "", n)
    v = $0; sub(/.*= */, "", v); sub(/;.*/, "", v)
    if (FILENAME == ARGV[1]) ids[t "/" n] = v
    else if ((t "/" n) in ids) {
      if (t == "id") print "  <item type=\"id\" name=\"" n "\" />"
      print "  <public type=\"" t "\" name=\"" n "\" id=\"" ids[t "/" n] "\" />"
    } }
  BEGIN { print "<resources>" } END { print "</resources>" }
' src/main/java/com/alvotra/canimals/R.java target/aapt-r/com/alvotra/canimals/R.java > target/res/values/public.xml
# 3. the resources that the tests load
aapt package -f -M "$manifest" -S target/res -I "$fw" -F target/resources.ap_
