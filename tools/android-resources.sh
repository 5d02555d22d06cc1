#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml), configured by environment variables.
#  1. unpacks every AAR that maven-dependency-plugin copied to $AAR_FILES / $AAR_TEST_FILES:
#     classes.jar + libs/*.jar -> $CLASSES_DIR (main) or $TEST_CLASSES_DIR (test-only AARs),
#     res/ + AndroidManifest.xml -> $AAR_DIR/<group.artifact>/
#  2. compiles app res + all library res with Debian's aapt (aapt1) against $FRAMEWORK_RES,
#     writes R.java for $APP_PACKAGE and for each library package whose classes use its R class,
#     and writes the resource APK ($RES_APK) that Robolectric loads.
set -euo pipefail
: "${APP_PACKAGE:?}" "${MANIFEST:?}" "${APP_RES:?}" "${AAR_FILES:?}" "${AAR_TEST_FILES:?}" "${AAR_DIR:?}"
: "${FRAMEWORK_RES:?}" "${R_DIR:?}" "${RES_APK:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"

for tool in aapt unzip; do
  command -v "$tool" >/dev/null 2>&1 || { echo "android-resources: '$tool' not found (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-resources: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }

# --- 1. unpack AARs -------------------------------------------------------------------------
rm -rf "$AAR_DIR"; mkdir -p "$AAR_DIR" "$CLASSES_DIR" "$TEST_CLASSES_DIR"
unzip_ok() { # unzip quietly; exit code 11 only means "a requested name (libs/*.jar, res/*) is not in this archive"
  local rc=0 out
  out=$(unzip -q -o -DD "$@" 2>&1) || rc=$?
  [ "$rc" -eq 0 ] || [ "$rc" -eq 11 ] || { echo "$out" >&2; echo "android-resources: unzip $* failed ($rc)" >&2; return 1; }
}
unpack_aar() { # aar-file, unpack-dir, classes-dir
  local aar=$1 d=$2 dest=$3 j
  mkdir -p "$d"
  unzip_ok "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip_ok "$j" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}
shopt -s nullglob
for aar in "$AAR_FILES"/*.aar; do
  unpack_aar "$aar" "$AAR_DIR/$(basename "$aar" .aar)" "$CLASSES_DIR"
done
for aar in "$AAR_TEST_FILES"/*.aar; do   # androidx.test:monitor, espresso-idling-resource (from Robolectric)
  unpack_aar "$aar" "$AAR_DIR/test/$(basename "$aar" .aar)" "$TEST_CLASSES_DIR"
done

# --- 2. aapt ----------------------------------------------------------------------------------
res_args=(-S "$APP_RES")          # first -S wins on duplicates: the app overrides libraries
declare -A lib_pkg=()
for aar in "$AAR_FILES"/*.aar; do
  d="$AAR_DIR/$(basename "$aar" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && lib_pkg[$p]=1
done

# a library package needs an R class if any library class references <package>/R$...
# (generated R classes from an earlier build are not counted; EXTRA_R_PACKAGES=a.b:c.d adds more,
#  e.g. a library package whose R only the app's own code uses)
extra=()
for p in $(printf '%s\n' "${!lib_pkg[@]}" | LC_ALL=C sort); do
  [ "$p" = "$APP_PACKAGE" ] && continue
  if LC_ALL=C grep -rqF --include='*.class' --exclude='R.class' --exclude='R$*.class' \
       --exclude-dir="$(basename "${APP_PACKAGE//.//}")" "${p//.//}/R\$" "$CLASSES_DIR"; then
    extra+=("$p")
  fi
done
if [ -n "${EXTRA_R_PACKAGES:-}" ]; then IFS=: read -r -a more <<< "$EXTRA_R_PACKAGES"; extra+=("${more[@]}"); fi

rm -rf "$R_DIR"; mkdir -p "$R_DIR" "$(dirname "$RES_APK")"
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
     -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK_RES" -J "$R_DIR" -F "$RES_APK")
if [ -n "${APP_ASSETS:-}" ] && [ -d "$APP_ASSETS" ]; then cmd+=(-A "$APP_ASSETS"); fi
[ ${#extra[@]} -gt 0 ] && cmd+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
echo "android-resources: R classes for $APP_PACKAGE ${extra[*]}"
echo "android-resources: ${cmd[*]}"
"${cmd[@]}"
