#!/usr/bin/env bash
# Build step called by pom.xml (maven-antrun-plugin) from the project's root.
#   main: unpacks the AARs that Maven copied to target/aar-main, puts their classes into
#         target/classes and runs Debian's aapt over the app's res/ and theirs, which writes
#         R.java for the app and every library package, and the resource APK Robolectric reads.
#   test: puts the test AARs' classes into target/test-classes and tells Robolectric where the
#         manifest and the resource APK are.
set -euo pipefail
mode=$1
target=target

# Unpacked files of other versions stay behind when pom.xml changes: start over then.
if ! cmp -s pom.xml "$target/pom.stamp"; then
    rm -rf "$target/aar" "$target/classes" "$target/test-classes"
    mkdir -p "$target"
    cp pom.xml "$target/pom.stamp"
fi

unpack() { # $1 = folder of AARs, $2 = where their classes go
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar/$(basename "$aar" .aar)"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
        done
    done
}

if [ "$mode" = main ]; then
    unpack "$target/aar-main" "$target/classes"
    res_args=() packages=()
    for dir in "$target"/aar/*/; do
        [ -f "$target/aar-main/$(basename "$dir").aar" ] || continue
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    done
    mkdir -p "$target/generated-sources/r" src/main/assets
    aapt package -f -m --auto-add-overlay \
        -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
        -I /usr/share/android-framework-res/framework-res.apk \
        --extra-packages "$(IFS=:; echo "${packages[*]}")" \
        -J "$target/generated-sources/r" -F "$target/resources.ap_"
else
    unpack "$target/aar-test" "$target/test-classes"
    mkdir -p "$target/test-classes/com/android/tools"
    cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
EOF
fi
