#!/usr/bin/env bash
# Unpacks the AARs into target/ and makes R (com.qw.soul2.R plus each library's R) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target; mkdir -p $T/generated-sources/r $T/classes
res=(-S src/main/res); pkgs=()
for a in $T/aar/*.aar; do d=${a%.aar}; [ -d "$d" ] || { unzip -qo "$a" -d "$d"; [ -d "$d/res/values" ] && sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' "$d"/res/values/*.xml; [ -d "$d/res/color" ] && sed -i 's/ android:lStar="[^"]*"//' "$d"/res/color*/*.xml; true; }; done
for d in $T/aar/*/; do d=${d%/}
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --custom-package com.qw.soul2 --extra-packages "$extra" -F $T/resources.ap_ --no-version-vectors
