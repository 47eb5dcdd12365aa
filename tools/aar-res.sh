#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources): aar-res.sh BASEDIR BUILDDIR
# Reads BUILDDIR/aar/{main,test}.list (AAR paths from dependency:build-classpath, dependency order),
# unpacks every AAR, merges the classes of main AARs into BUILDDIR/classes and of test AARs into
# BUILDDIR/aar/test-classes, then runs aapt over app res + all AAR res to produce
#   BUILDDIR/generated-sources/r/**/R.java  (app package + every library package that has an R.txt)
#   BUILDDIR/resources.ap_                  (resource APK that Robolectric's binary mode loads)
set -euo pipefail
BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# extract zip $1 into dir $2 (unzip is ~10x faster than starting a JVM for jar xf each time)
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

# unpack AAR list $1 into $OUT/aar/$2/<name>/, merge classes into dir $3; print unpacked dirs
unpack() {
  local list=$1 kind=$2 classes=$3 aar name d tmp s
  mkdir -p "$classes/META-INF/services"
  [ -s "$list" ] || return 0
  for aar in $(tr ':' '\n' < "$list"); do
    name=$(basename "$aar" .aar)
    d=$OUT/aar/$kind/$name
    rm -rf "$d"; mkdir -p "$d"
    unz "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      tmp=$d/.x; rm -rf "$tmp"; mkdir -p "$tmp"
      unz "$j" "$tmp"
      if [ -d "$tmp/META-INF/services" ]; then   # concatenate, don't overwrite, service files
        for s in "$tmp"/META-INF/services/*; do cat "$s" >> "$classes/META-INF/services/$(basename "$s")"; done
      fi
      rm -rf "$tmp/META-INF"
      cp -r "$tmp/." "$classes/"
      rm -rf "$tmp"
    done
    echo "$d"
  done
}

mkdir -p "$OUT/classes" "$OUT/aar/test-classes"
rm -rf "$OUT/classes/META-INF/services" "$OUT/aar/test-classes/META-INF/services"
unpack "$OUT/aar/main.list" main "$OUT/classes" > "$OUT/aar/main.dirs"   # not <(...): keep set -e
unpack "$OUT/aar/test.list" test "$OUT/aar/test-classes" > /dev/null
mapfile -t MAIN_DIRS < "$OUT/aar/main.dirs"

# aapt (v1) rejects res/navigation ("invalid resource directory name"): stage the app's res/ with
# navigation*/ moved to xml*/ and @navigation/ refs rewritten to @xml/; R.navigation is re-added below.
STAGE=$OUT/aar/app-res
rm -rf "$STAGE"; mkdir -p "$STAGE"
NAV_NAMES=()
if [ -d "$BASE/src/main/res" ]; then
  cp -r "$BASE/src/main/res/." "$STAGE/"
  for nd in "$STAGE"/navigation*; do
    [ -d "$nd" ] || continue
    xd=$STAGE/xml${nd#"$STAGE"/navigation}
    mkdir -p "$xd"
    for f in "$nd"/*.xml; do NAV_NAMES+=("$(basename "$f" .xml)"); mv "$f" "$xd/"; done
    rm -rf "$nd"
  done
  if [ ${#NAV_NAMES[@]} -gt 0 ]; then
    find "$STAGE" -name '*.xml' -exec sed -i 's#@\(+\?\)navigation/#@\1xml/#g' {} +
  fi
  # aapt2 accepts forward references "@id/x" to ids declared later in a file; aapt (v1) needs "@+id/x"
  find "$STAGE" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
fi

# aapt: app res first (highest priority), then library res in dependency order, as overlays
RES_ARGS=(-S "$STAGE")
PKGS=()
for d in "${MAIN_DIRS[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    # aapt2 syntax that aapt (v1) rejects, found in AAR values:
    #  <id name="x"/>                             -> <item type="id" name="x"/>
    #  <attr format="..." name="android:x"/> in a declare-styleable -> no format (already defined)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/s# format="[^"]*"##' {} +
  fi
  if [ -s "$d/R.txt" ]; then   # the library's code reads its own R class
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${RES_ARGS[@]}" \
  $([ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets") \
  -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$OUT/resources.ap_"
# give the app's R an R.navigation class (same ids as R.xml) so code can keep R.navigation.*
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
APP_R=$GEN/${APP_PKG//.//}/R.java
if [ ${#NAV_NAMES[@]} -gt 0 ]; then
  NAV_CLASS="    public static final class navigation {"
  for n in $(printf '%s\n' "${NAV_NAMES[@]}" | sort -u); do
    NAV_CLASS+=" public static final int $n = xml.$n;"
  done
  NAV_CLASS+=" }"
  # insert before the final closing brace of class R
  tmpR=$APP_R.tmp
  awk -v ins="$NAV_CLASS" '{ lines[NR] = $0 } END { last = 0; for (i = NR; i > 0; i--) if (lines[i] ~ /^}/) { last = i; break }
    for (i = 1; i <= NR; i++) { if (i == last) print ins; print lines[i] } }' "$APP_R" > "$tmpR" && mv "$tmpR" "$APP_R"
fi
echo "aar-res: ${#MAIN_DIRS[@]} AARs, R for app + ${#PKGS[@]} library packages, $OUT/resources.ap_"
