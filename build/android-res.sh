#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (main) and target/aar-test (test),
# puts their classes on the class path (extracted into target/classes / target/test-classes),
# and runs Debian's aapt once to produce R.java (app + every AAR package) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
trap 'rm -rf "$T/aar" "$T/aar-test"' EXIT  # copy-dependencies re-copies next build: no stale versions

RES=(-S src/main/res); PKGS=()
unpack() {  # $1 = dir holding .aar files, $2 = where classes go
  local aar d
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" != "$T/aar" ] && [ -e "$T/aar/$(basename "$aar")" ] && continue  # test copy also holds main AARs
    d="$T/aar-x/$(basename "$aar" .aar)"; mkdir -p "$d"
    (cd "$d" && jar xf "$OLDPWD/$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j")
    done
    grep -rl '<id name=' "$d/res" 2>/dev/null | xargs -r sed -i 's/<id name=/<item type="id" name=/' || true  # aapt2-only tag
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/test-classes"

ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
