#!/bin/bash
# Builds the native stand-ins in stubs/native with the machine's gcc against the JNI headers of
# the JDK given as $1 (Maven's java.home): target/native/libmediaControl.so and an empty
# target/native/libc++_shared.so. Surefire puts target/native on java.library.path.
set -e
cd "$(dirname "$0")/.."
J=${1:-$JAVA_HOME}
[ -f "$J/include/jni.h" ] || J=$J/..  # a JDK 8 java.home is its jre folder
O=target/native
mkdir -p $O
gcc -shared -fPIC -O2 -Wall -I"$J/include" -I"$J/include/linux" -o $O/libmediaControl.so \
  stubs/native/mediaControl/*.c -lpthread
gcc -shared -fPIC -o $O/libc++_shared.so stubs/native/c++_shared.c
