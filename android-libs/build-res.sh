#!/usr/bin/env bash
# Unpacks each AAR that copy-dependencies put in <target>/aars: its classes go into <target>/classes (so that this
# module's jar holds them), its res/ joins the app's resources. aapt then packages the app's manifest and res/ with the
# libraries' res/, writes R for the app, for each own package that the code imports R from and for each library with
# resources, R2 beside R where ButterKnife bindings name it, and the config through which Robolectric finds the
# packaged resources.
set -euo pipefail
target=$1
root=$(cd "$2" && pwd)
# Own packages whose R the code uses (the manifest's package gets its R anyway).
own_packages="com.norvarel.seafood.common com.norvarel.seafood.shortvideo com.norvarel.personal com.norvarel.timer
  com.norvarel.task com.norvarel.qukan.ad com.norvarel.qu.open com.norvarel.open.biz.login.ui"
# Packages whose ButterKnife bindings read the same ids through R2.
r2_packages="com.norvarel.personal com.norvarel.open.biz.login.ui com.norvarel.task"

aar_dir=$target/aar
gen=$target/generated-sources/r
rm -rf "$aar_dir" "$gen"
mkdir -p "$aar_dir" "$gen" "$target/classes/com/android/tools"

res_args=()
packages=$own_packages
for aar in "$target"/aars/*.aar; do
    dir=$aar_dir/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done

asset_args=()
if [ -d "$root/src/main/assets" ]; then asset_args=(-A "$root/src/main/assets"); fi

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$(echo $packages | tr ' ' ':')"

for package in $r2_packages; do
    dir=$gen/$(echo "$package" | tr . /)
    sed 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.norvarel.seafood
PROPS
