#!/usr/bin/env bash
# Android build step, run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied the AARs to target/aar/{main,test}/.  Usage: prep-android.sh <android-all.jar> <app package> <excluded sources>
#   - links src/main/java and stubs/java into target/src-main, leaving out the files the pom excludes
#   - builds the JNI stand-in of the crypto library (stubs/native) into target/native
#   - unpacks every AAR once: classes.jar (+ libs/*.jar) straight into target/classes (test AARs: target/test-classes)
#   - makes the AAR resources digestible by aapt v1 (they were written for aapt2)
#   - builds target/fw-shim.apk: the public framework resources of API 30..35 that Debian's API-29 framework-res lacks
#   - runs aapt: R.java for the app and every library that reads its own R, plus target/resources.ap_
#   - writes the Robolectric "build system API" file com/android/tools/test_config.properties
set -eu
ANDROID_ALL=$1 APP_PKG=$2 EXCLUDED=${3:-}
cd "$(dirname "$0")/../.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need Debian packages: apt-get install aapt android-framework-res" >&2; exit 1; }

sanitize() { # $1 = res dir of one AAR (edited in place)
  local d=$1
  # <id name="x"/> is aapt2-only
  grep -rl '<id name=' $d | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
  # a format on an android: attr inside declare-styleable is a redefinition for aapt v1
  grep -rl 'name="android:' $d | xargs -r sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g'
  # aapt2 <macro> (material >= 1.7): every value is one ?attr/..., so expand @macro/NAME textually
  if grep -qs '<macro ' $d/values/values.xml; then
    sed -nE 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1\\b|\2|g#p' $d/values/values.xml > $d.macros.sed
    sed -i '/<macro name=/d' $d/values/values.xml
    grep -rl '@macro/' $d | xargs -r sed -i -f $d.macros.sed
  fi
  # forward @id/ references in layouts (aapt2 collects ids globally; aapt v1 needs @+id/)
  grep -rl '="@id/' $d --exclude-dir='values*' | xargs -r sed -i 's#="@id/#="@+id/#g'
  # fraction-valued <dimen>, e.g. 30%
  grep -rlE '<dimen name="[^"]*">[-0-9.]+%</dimen>' $d | xargs -r sed -i -E \
    's#<dimen name="([^"]+)">([-0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
}

# 0. sources: a tree of links to every source but the excluded ones
rm -rf $T/src-main; mkdir -p $T/src-main
ex=" $(echo $EXCLUDED) "
for root in src/main/java stubs/java; do
  [ -d $root ] || continue
  (cd $root && find . -name '*.java' -o -name '*.kt') | sed 's#^\./##' | while read -r f; do
    case "$ex" in *" $f "*) continue;; esac
    mkdir -p $T/src-main/$(dirname $f); ln -s $PWD/$root/$f $T/src-main/$f
  done
done
# javac skips its step (and Hilt's processor) when only .kt files changed: make it run again
lst=$T/maven-status/maven-compiler-plugin/compile/java-compile/inputFiles.lst
if [ -f $lst ] && [ -n "$(find src/main/java stubs/java -name '*.kt' -newer $lst 2>/dev/null | head -1)" ]; then rm -f $lst; fi

# 0b. the JNI stand-in for libcrypto-utils
if [ -d stubs/native ]; then
  jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  mkdir -p $T/native
  if [ -z "$(find $T/native -name 'libcrypto-utils.so' -newer stubs/native 2>/dev/null)" ] || [ -n "$(find stubs/native -newer $T/native/libcrypto-utils.so)" ]; then
    gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" stubs/native/*.c -o $T/native/libcrypto-utils.so
  fi
fi

# 1. AARs (after a version change in the pom the old .aar stays in target/: insist on a clean build)
dups=$(ls $T/aar/*/ | grep '\.aar$' | sed -E 's/-[0-9][^-]*\.aar$//' | sort | uniq -d)
[ -z "$dups" ] || { echo "two versions of $dups in $T/aar: run mvn clean" >&2; exit 1; }
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p $out
  for aar in $T/aar/$scope/*.aar; do
    d=${aar%.aar}
    [ -d $d ] && continue
    unzip -qo $aar -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
    if [ -d $d/res ]; then sanitize $d/res; fi
    rm -f $T/resources.ap_ # force aapt
  done
done

# 2. framework shim for attrs/colors/... added after API 29 (android:lStar in androidx.core, system_* colors in material)
if [ ! -f $T/fw-shim.apk ]; then
  s=$T/fw-shim; rm -rf $s; mkdir -p $s/res/values
  aapt dump resources $FW 2>/dev/null | awk '/^ +spec resource/ {sub(/:$/, "", $4); print $4}' > $s/api29.txt
  javap -cp $ANDROID_ALL -constants $(for t in attr color dimen drawable id integer string bool array; do echo "android.R\$$t"; done) |
    awk -v out=$s 'NR==FNR { have[$1]; next }
      /^public final class android.R\$/ { t = $4; sub(/.*\$/, "", t) }
      / public static final int .* = / { n = $5; v = $7; sub(/;/, "", v); if (("android:" t "/" n) in have) next
        printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, v > (out "/pub")
        if (t == "attr") print "  <attr name=\"" n "\"/>" > (out "/def")
        else if (t == "id") print "  <item type=\"id\" name=\"" n "\"/>" > (out "/def")
        else if (t == "array") print "  <array name=\"" n "\"/>" > (out "/def")
        else printf "  <item type=\"%s\" name=\"%s\">%s</item>\n", t, n, (t == "string" ? "x" : t == "bool" ? "false" : t == "dimen" ? "0dp" : t == "integer" ? "0" : "#0000") > (out "/def") }' \
    $s/api29.txt -
  { echo '<resources>'; cat $s/def; echo '</resources>'; } > $s/res/values/values.xml
  { echo '<resources>'; cat $s/pub; echo '</resources>'; } > $s/res/values/public.xml
  echo '<manifest package="android"/>' > $s/AndroidManifest.xml
  aapt package -f -x -M $s/AndroidManifest.xml -S $s/res -F $T/fw-shim.apk
fi

# 3. aapt: only when something changed
if [ ! -f $T/resources.ap_ ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer $T/resources.ap_ 2>/dev/null | head -1)" ]; then
  res=(-S src/main/res)
  [ -d src/main/assets ] && res+=(-A src/main/assets)
  # aapt v1 knows no res/navigation: compile graphs as xml resources, R.navigation.<name> = alias to them
  nav=$T/res-navigation; rm -rf $nav
  if [ -d src/main/res/navigation ]; then
    mkdir -p $nav/xml $nav/values
    for f in src/main/res/navigation/*.xml; do
      n=$(basename $f .xml); sed 's#="@id/#="@+id/#g' $f > $nav/xml/navigation__$n.xml
      echo "<item type=\"navigation\" name=\"$n\">@xml/navigation__$n</item>"
    done | { echo '<resources>'; cat; echo '</resources>'; } > $nav/values/navigation.xml
    res+=(-S $nav)
  fi
  for d in $T/aar/main/*/res; do res+=(-S $d); done
  sed -nE 's/.*package="([^"]+)".*/\1/p' $T/aar/main/*/AndroidManifest.xml | sort -u > $T/aar/packages.txt
  # R classes are needed for every AAR package that some class references (library code reads <pkg>.R$styleable etc.)
  pkgs=$(grep -rhoaE '[A-Za-z0-9_/]+/R\$[a-z]+' $T/classes | sed 's#/R\$.*##; s#/#.#g' | sort -u | grep -xF -f $T/aar/packages.txt | paste -sd:):com.obrovan
  rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
  if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
      --ignore-assets '!.svn:!.git:!.ds_store:!*.scc:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~:<dir>navigation' \
      -I $FW -I $T/fw-shim.apk \
      -J $T/generated-sources/r -F $T/resources.ap_ > $T/aapt.log 2>&1; then
    grep -vE 'entry count inconsistent|beyond type entryCount|larger than entry count|Package not found for res' $T/aapt.log >&2
    rm -f $T/resources.ap_; exit 1
  fi
  # VARIANT: instead of aapt --extra-packages (28 full copies of R), library R = empty subclasses of the
  # app's R member classes; static fields are inherited, so getstatic androidx/core/R$styleable.X resolves.
  app_r=$T/generated-sources/r/${APP_PKG//.//}/R.java
  sed -i -e '/\/\*.*\*\//d' -e '/\/\*/,/\*\//d' -e 's/public static final class/public static class/' $app_r
  types=$(sed -nE 's/^ *public static class ([a-z]+) \{/\1/p' $app_r)
  for p in ${pkgs//:/ }; do
    mkdir -p $T/generated-sources/r/${p//.//}
    { echo "package $p; public final class R {"
      for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done; echo "}"; } > $T/generated-sources/r/${p//.//}/R.java
  done
fi

# 4. Robolectric: binary resources from the .ap_ (read by RobolectricTestRunner from the test classpath)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
