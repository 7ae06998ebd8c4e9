#!/usr/bin/env bash
# Unpacks the library AARs that Maven copied into target/aars, puts their classes on the class
# paths, and runs Debian's aapt to make R.java for the app and each library, and resources.ap_.
set -euo pipefail
shopt -s nullglob
target=$(realpath "$1")
framework=/usr/share/android-framework-res/framework-res.apk
libres=()
packages=()
unpack() { # $1: folder of .aar files, $2: folder their classes go into
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        dir=$target/aars/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for classes in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$classes" ]; then (cd "$2" && jar xf "$classes"); fi
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            libres+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"
out=$target/generated-sources/r
rm -rf "$out" && mkdir -p "$out"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" \
    -A src/main/assets -I "$framework" --extra-packages "$extra" -J "$out" -F "$target/resources.ap_"
# The app keeps its own Manifest.java; the one aapt writes for the C2D_MESSAGE permission goes.
rm -f "$out/meltevio/app/myphotokeyboard/Manifest.java"
