#!/bin/bash
# Starts the stand-in for the app's backend in the foreground: bash stubs/server/run.sh [port]
set -e
ROOT="$(cd "$(dirname "$0")/../.." && pwd)"
port="${1:-8080}"
mvn -q -f "$ROOT/pom.xml" test-compile
gson="$(ls "$HOME"/.m2/repository/com/google/code/gson/gson/*/gson-*.jar | grep -v sources | sort -V | tail -1)"
exec java -cp "$ROOT/target/test-classes:$gson" emson.Server "$port"
