#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin in generate-sources):
# - unpacks each AAR (jetifying those that still use the support library) and puts its classes in target/classes;
# - compiles src/main/res and each AAR's res/ with Debian's aapt2 and links them against framework-res (API 29) into
#   target/resources.ap_, with the ids of the given com/belretix/ylde/R.java pinned through --stable-ids;
# - writes com.bzy.jls.R, an R for each library package and each package of $R_PACKAGES (classes extending the app's
#   R classes, so static fields resolve through them), and Robolectric's test_config.properties.
# Environment: BASEDIR, TARGET, AARS (AAR paths, ':'-separated), JETIFY (artifactIds), JETIFIER_CP, APP_PACKAGE,
# R_PACKAGES (':'-separated), FRAMEWORK_RES.
set -euo pipefail
aar_dir=$TARGET/aar flat=$TARGET/flat gen=$TARGET/generated-sources/r classes=$TARGET/classes
mkdir -p "$aar_dir" "$flat"

# a new set of AARs starts target/classes afresh
if [ "$(cat "$aar_dir/aars.txt" 2>/dev/null)" != "$AARS" ]; then
  rm -rf "$classes" "$aar_dir"/* "$flat"/*
  echo "$AARS" > "$aar_dir/aars.txt"
fi
mkdir -p "$classes"

overlays=() packages=()
IFS=: read -ra aars <<< "$AARS"
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar) dir=$aar_dir/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    for artifact in $JETIFY; do
      if [[ $name == "$artifact"-[0-9]* ]]; then
        java -cp "$JETIFIER_CP" "$BASEDIR/tools/Jetify.java" "$aar" "$aar_dir/$name-jetified.aar"
        aar=$aar_dir/$name-jetified.aar
      fi
    done
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x META-INF/MANIFEST.MF 'META-INF/versions/*' module-info.class -d "$classes"
    done
  fi
  if [ -d "$dir/res" ]; then
    [ -f "$flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
    overlays+=(-R "$flat/$name.zip")
  fi
  packages+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

# the app's resources, and the given ids: one 'package:type/name = 0x7f......' line per non-styleable field
rm -f "$flat/app.zip"
[ -d "$BASEDIR/src/main/res" ] && aapt2 compile --dir "$BASEDIR/src/main/res" -o "$flat/app.zip" && overlays+=(-R "$flat/app.zip")
awk -v pkg="$APP_PACKAGE" '
  /public static final class [a-z]+ \{/ { type = $5 }
  type != "styleable" && /public static final int [A-Za-z0-9_]+ = [0-9]+;/ {
    sub(";", "", $7); printf "%s:%s/%s = 0x%08x\n", pkg, type, $5, $7 }' \
  "$BASEDIR/src/main/java/com/belretix/ylde/R.java" > "$TARGET/stable-ids.txt"

rm -rf "$gen" && mkdir -p "$gen"
aapt2 link --auto-add-overlay --no-version-vectors -I "$FRAMEWORK_RES" --manifest "$BASEDIR/src/main/AndroidManifest.xml" \
  --stable-ids "$TARGET/stable-ids.txt" --java "$gen" -o "$TARGET/resources.ap_" "${overlays[@]}"

app_r=$gen/${APP_PACKAGE//.//}/R.java
sed -i 's/public static final class /public static class /' "$app_r"
r_classes=$(sed -n 's/^  public static class \([a-z]*\) {.*/public static final class \1 extends '"$APP_PACKAGE"'.R.\1 {}/p' "$app_r" | tr '\n' ' ')
IFS=: read -ra extra <<< "$R_PACKAGES"
for package in $(printf '%s\n' "${packages[@]}" "${extra[@]}" | sort -u); do
  [ "$package" = "$APP_PACKAGE" ] && continue
  mkdir -p "$gen/${package//.//}"
  echo "package $package; public final class R { $r_classes}" > "$gen/${package//.//}/R.java"
done

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
