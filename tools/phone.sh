#!/usr/bin/env bash
# Starts the phone's launcher (stubs/phone/Launcher.java) on the built app: it boots the app and reads
# commands from standard input, or from the file given as the first argument. Build first: mvn -B test-compile
cd "$(dirname "$0")/.."
exec java -Xmx3g -Drobolectric.usePreinstrumentedJars=false \
  -cp "android/target/classes:android/target/test-classes:$(cat android/target/phone.classpath)" phone.Launcher "$@"
