#!/usr/bin/env bash
# Unpacks the library AARs (classes onto the class paths, res for aapt) and makes R and the
# resource APK with Debian's aapt; run by Maven in generate-sources.
set -euo pipefail
t=target
unpack() { # $1 aar folder, $2 class folder; prints the res folders and packages
  for aar in "$t/aar/$1"/*.aar; do
    name=$(basename "$aar" .aar)
    [ "$1" = test ] && [ -e "$t/aar/main/$name.aar" ] && continue
    d="$t/unpacked/$name"
    rm -rf "$d"; mkdir -p "$d" "$2"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}
res=(); pkgs=()
unpack main "$t/classes"
unpack test "$t/test-classes"
mkdir -p "$t/generated-sources/r"
extra=$(IFS=:; echo "com.talnono.voiceofmp:${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
cfg="$t/test-classes/com/android/tools"
mkdir -p "$cfg"
base=$(pwd)
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$t/resources.ap_
android_custom_package=in.norrivio.voiceofmp
PROPS
