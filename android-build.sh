#!/usr/bin/env bash
# The part of an Android build that Maven lacks: unpacks each AAR (its classes.jar into
# target/classes, its res/ beside it) and compiles the app's resources with every AAR's
# resources through Debian's aapt into the R classes and target/resources.apk.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  fi
done
res=() pkgs=()
for d in $T/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
pkgs+=(com.handmark.pulltorefresh.library)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.apk
rm -f $T/generated-sources/r/com/cyvevel/zoulele/Manifest.java  # the first commit holds it
