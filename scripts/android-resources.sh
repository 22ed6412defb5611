#!/usr/bin/env bash
# Maven puts no AAR on a class path and has no Android resource step: this unpacks the AARs that
# the build copied into target/aar, puts their classes into target/classes, and links the app's
# resources with theirs through Debian's aapt into target/app-resources.ap_ and the R sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
res=(-S src/main/res)
pkgs=()
mkdir -p "$T/classes" "$T/generated-sources/r"
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/app-resources.ap_"
