#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so this unpacks the AARs
# that copy-dependencies left in target/aar: main classes go into target/classes, test classes
# into target/aar/test-classes (surefire adds it). Then aapt makes the R classes of the app, of
# the house-ad library (me.zsh.opt) and of each AAR with resources, and the resources package
# that Robolectric loads (target/flashlight.ap_).
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/classes target/aar/test-classes target/generated-sources/r
res=()
packages=me.zsh.opt
for aar in target/aar/main/*.aar target/aar/test/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
  case $aar in target/aar/main/*) out=target/classes ;; *) out=target/aar/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$out" && jar xf "$OLDPWD/$jar")
  done
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$packages" -F target/flashlight.ap_
