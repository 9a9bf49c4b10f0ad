#!/usr/bin/env bash
# Android pre-build step for the Maven build (run by exec-maven-plugin in generate-sources).
#
#  1. explodes every AAR that maven-dependency-plugin:copy-dependencies put under
#     $AAR_MAIN_DIR (compile/runtime scope) and $AAR_TEST_DIR (test scope)
#     (plexus-archiver has no "aar" unarchiver, so dependency:unpack-dependencies can't do it);
#  2. puts the AARs' classes (classes.jar + libs/*.jar) on the class paths by extracting them
#     into target/classes (main AARs) and target/test-classes (test-only AARs, e.g. androidx.test:monitor);
#  0. mirrors the sources the compilers see: $MAIN_SOURCES plus $STUBS less $STUBS/server into $MAIN_MIRROR;
#     $STUBS/server into $TEST_MIRROR;
#  3. runs aapt v1 (Debian package `aapt`) on the app's res/ plus every AAR's res/, against the
#     API 29 framework (Debian package `android-framework-res`): writes R.java for the app package
#     and for every library package that has resources, and the resource APK Robolectric loads.
#
# All inputs come from environment variables (set in pom.xml):
#   MANIFEST APP_RES AAR_MAIN_DIR AAR_TEST_DIR CLASSES_DIR TEST_CLASSES_DIR FRAMEWORK_RES GEN_DIR OUT_APK
#   APP_ASSETS (optional; packed into the APK with the AARs' assets)
#   MAIN_SOURCES STUBS MAIN_MIRROR TEST_MIRROR (optional: mirror step)
set -euo pipefail

: "${MANIFEST:?}" "${APP_RES:?}" "${AAR_MAIN_DIR:?}" "${AAR_TEST_DIR:?}" "${CLASSES_DIR:?}" \
  "${TEST_CLASSES_DIR:?}" "${FRAMEWORK_RES:?}" "${GEN_DIR:?}" "${OUT_APK:?}"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar

# --- 0. mirror the compiled sources ----------------------------------------------------------
if [ -n "${MAIN_MIRROR:-}" ]; then
  rm -rf "$MAIN_MIRROR" "$TEST_MIRROR"
  mkdir -p "$MAIN_MIRROR" "$TEST_MIRROR"
  cp -a "$MAIN_SOURCES/." "$MAIN_MIRROR/"
  if [ -d "$STUBS" ]; then
    cp -a "$STUBS/." "$MAIN_MIRROR/"
    rm -rf "$MAIN_MIRROR/server" "$MAIN_MIRROR/README.md"
    [ -d "$STUBS/server" ] && mkdir -p "$TEST_MIRROR/server" && cp -a "$STUBS/server/." "$TEST_MIRROR/server/" && rm -f "$TEST_MIRROR/server/seed.json"
  fi
fi

# Newer AARs are built for aapt2; three of their habits break aapt v1. Rewrite the exploded copy
# (same meaning for aapt2 and aapt v1):
#  - <attr format="float" name="android:alpha"/> inside <declare-styleable> (constraintlayout 2.x):
#    'Attribute "android:alpha" has already been defined' -> drop the format of android: attrs;
#  - <id name="x"/> in values (lifecycle 2.3+, savedstate 1.1+): 'Found tag id where item is
#    expected' -> <item type="id" name="x"/>;
#  - "@id/x" pointing further down the same layout (material 1.3+): 'No resource found that
#    matches the given name' -> "@+id/x".
sanitize_res() {
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"/>#<attr name="\1"/>#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"/>#<attr name="\1"/>#g' \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  # aapt v1 wants "@+id/x" where a layout refers to an id declared further down the same file
  find "$res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

# --- 1. explode AARs (foo-1.0.aar -> foo-1.0/), skipped when already done (and this script unchanged)
explode_all() {
  local root=$1 aar dir
  [ -d "$root" ] || return 0
  while IFS= read -r -d '' aar; do
    dir=${aar%.aar}
    if [ ! -f "$dir/.exploded" ] || [ "$aar" -nt "$dir/.exploded" ] || [ "$0" -nt "$dir/.exploded" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      (cd "$dir" && "$JAR" xf "$aar")
      sanitize_res "$dir/res"
      touch "$dir/.exploded"
    fi
  done < <(find "$root" -name '*.aar' -print0 | sort -z)
}
explode_all "$AAR_MAIN_DIR"
explode_all "$AAR_TEST_DIR"

# --- 2. AAR classes onto the class paths ------------------------------------------------------
extract_classes() {
  local root=$1 out=$2 jar
  mkdir -p "$out"
  [ -d "$root" ] || return 0
  while IFS= read -r -d '' jar; do
    (cd "$out" && "$JAR" xf "$jar")
  done < <(find "$root" \( -name classes.jar -o -path '*/libs/*.jar' \) -print0 | sort -z)
  rm -f "$out/META-INF/MANIFEST.MF"
}
extract_classes "$AAR_MAIN_DIR" "$CLASSES_DIR"
extract_classes "$AAR_TEST_DIR" "$TEST_CLASSES_DIR"

# --- 3. aapt --------------------------------------------------------------------------------
# -S order is priority order (first wins): the app first, then the libraries, sorted so the
# command line is the same on every machine.
res_args=(-S "$APP_RES")
packages=()
while IFS= read -r -d '' marker; do
  dir=${marker%/.exploded}
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  # a library needs its own R class only when it has resources (non-empty R.txt)
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done < <(find "$AAR_MAIN_DIR" -name .exploded -print0 | sort -z)
extra=$(IFS=:; echo "${packages[*]}")
# aapt -A takes one folder: the app's assets first, then each AAR's (threetenabp's TZDB.dat)
assets_dir=$(dirname "$OUT_APK")/merged-assets
rm -rf "$assets_dir" && mkdir -p "$assets_dir"
while IFS= read -r -d '' marker; do
  dir=${marker%/.exploded}
  [ -d "$dir/assets" ] && cp -a "$dir/assets/." "$assets_dir/"
done < <(find "$AAR_MAIN_DIR" -name .exploded -print0 | sort -z)
[ -n "${APP_ASSETS:-}" ] && [ -d "$APP_ASSETS" ] && cp -a "$APP_ASSETS/." "$assets_dir/"
asset_args=(-A "$assets_dir")

rm -rf "$GEN_DIR"
mkdir -p "$GEN_DIR" "$(dirname "$OUT_APK")"

set -x
aapt package -f -m \
  --auto-add-overlay \
  --no-crunch \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN_DIR" \
  -F "$OUT_APK"
