#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml); needs Debian's aapt,
# android-framework-res and unzip. Args: target-dir framework-res.apk manifest res-dir [assets-dir]
#  - unpacks every AAR that dependency:build-classpath listed (includeTypes=aar) into target/aars/
#  - app AARs (target/aars.txt, compile scope): classes.jar (+ libs/*.jar) -> target/classes, res/ -> aapt
#    test-only AARs (the rest of target/aars-test.txt, e.g. Robolectric's androidx.test:monitor):
#    classes only -> target/test-classes
#  - aapt: R.java for the app and, with --extra-packages, for every AAR's package (AARs ship no
#    R classes; their code reads the ids from <its package>.R), plus target/resources.ap_
#    (compiled resources + binary manifest) for Robolectric
#  - writes target/test-classes/com/android/tools/test_config.properties pointing Robolectric at them
set -euo pipefail
TARGET=$1 FRAMEWORK_RES=$2 MANIFEST=$3 RES=$4 ASSETS=${5:-}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$TARGET/aars" "$TARGET/generated-sources/r"
mkdir -p "$TARGET/aars" "$TARGET/classes" "$TARGET/generated-sources/r" \
         "$TARGET/test-classes/com/android/tools"

unpack() { # $1=aar $2=where its classes go; prints the directory it was unpacked to
  local dir="$TARGET/aars/$(basename "$1" .aar)" jar
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
  echo "$dir"
}

app_aars=() all_aars=() res=() pkgs=()
IFS=: read -r -a app_aars < "$TARGET/aars.txt" || true      # one line, no trailing newline
IFS=: read -r -a all_aars < "$TARGET/aars-test.txt" || true
for aar in "${app_aars[@]}"; do
  dir=$(unpack "$aar" "$TARGET/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "${all_aars[@]}"; do
  case ":$(cat "$TARGET/aars.txt"):" in
    *":$aar:"*) ;;
    *) unpack "$aar" "$TARGET/test-classes" >/dev/null ;;
  esac
done

assets=()
if [ -n "$ASSETS" ] && [ -d "$ASSETS" ]; then assets=(-A "$ASSETS"); fi
# -S order = priority (first wins): the app, then the AARs in Maven's resolution order
# (dependents before their dependencies, as Gradle merges them).
# the manifest's package is the site's (com.torvirix.kissarussian); the code imports R from com.torvirix.torvirix
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" --custom-package com.torvirix.torvirix \
  -S "$RES" "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/resources.ap_"

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$MANIFEST
PROPS
echo "android-res: ${#app_aars[@]} app AARs (R for: ${pkgs[*]}), $((${#all_aars[@]} - ${#app_aars[@]})) test-only AARs"
