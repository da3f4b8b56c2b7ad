#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, initialize): puts the AARs' classes on the class path, links the
# resources with aapt2 into target/resources.ap_ and R.java, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PACKAGE=com.video.compress
# The other packages whose R the code imports.
OWN_PACKAGES=com.github.garsario:com.github.daldeno:com.github.lorlezo:com.github.oblenex:com.github.talrolor:com.github.valmedex.admob:com.github.valmedex.gp:com.lorretec

# The sources are copied anew (less the exclusion list of pom.xml) by the next phase.
rm -rf "$T/main-src"
mkdir -p "$T/aar" "$T/aapt2" "$T/classes" "$T/generated-sources/r" src/main/assets

# 1. Each AAR once: unzipped, its classes.jar and libs/*.jar extracted into target/classes.
ls "$T/aar-files" > "$T/aar.list.new"
if ! cmp -s "$T/aar.list.new" "$T/aar.list" 2>/dev/null; then
  for f in "$T"/aar-files/*.aar; do
    n=$(basename "$f" .aar); d="$T/aar/$n"
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "../../aar-files/$n.aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$T/classes" && jar xf "../aar/$n/${j#$d/}"); fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      aapt2 compile --dir "$d/res" -o "$T/aapt2/$n.zip"
    fi
  done
  rm -f "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA
  mv "$T/aar.list.new" "$T/aar.list"
fi

# 2. The framework resources to link against (API 33, see README).
if [ ! -f "$T/android-fw.apk" ]; then
  (cd "$T/android-fw" && jar cf0M ../android-fw.apk resources.arsc AndroidManifest.xml)
fi

# 3. The app's resources, linked last so that they win over the libraries'.
stamp="$T/aapt2/link.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml src/main/assets tools/android-prep.sh -newer "$stamp" 2>/dev/null | head -1)" ]; then
  rm -f "$T/aapt2/app.zip"
  aapt2 compile --dir src/main/res -o "$T/aapt2/app.zip"
  libs=$(for d in "$T"/aar/*/AndroidManifest.xml; do
    [ -f "$(dirname "$d")/R.txt" ] || [ -d "$(dirname "$d")/res" ] || continue
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d" | head -1; done | sort -u | tr '\n' ':')
  args=()
  for z in "$T"/aapt2/*.zip; do [ "$z" = "$T/aapt2/app.zip" ] || args+=(-R "$z"); done
  rm -rf "$T/generated-sources/r" "$T/resources.ap_"; mkdir -p "$T/generated-sources/r"
  aapt2 link -I "$T/android-fw.apk" --manifest src/main/AndroidManifest.xml "${args[@]}" -R "$T/aapt2/app.zip" \
    --auto-add-overlay -A src/main/assets --java "$T/generated-sources/r" --custom-package "$APP_PACKAGE" \
    --extra-packages "${libs}${OWN_PACKAGES}" -o "$T/resources.ap_" 2>&1 | grep -v 'Unknown chunk type' || true
  [ -f "$T/resources.ap_" ] || { echo "aapt2 link failed" >&2; exit 1; }
  touch "$stamp"
fi

# 4. Robolectric reads the app's manifest, resources and resource APK from here.
P=$(pwd)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_merged_resources=$P/src/main/res
android_merged_assets=$P/src/main/assets
android_resource_apk=$P/$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
