#!/usr/bin/env bash
# Builds and starts the demo client (de.bravaria.examples.uci30.swing.DemoClient); arguments go to the JVM.
# Its defaults come from src/main/resources/democlient.properties and point at the PBX stand-in on this machine.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
mvn -B -q ${MVN_FLAGS:-} -f "$here/../pom.xml" -pl 002_swing -am -DskipTests \
    package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java "$@" -cp "$here/target/classes:$(cat "$here/target/classpath.txt")" de.bravaria.examples.uci30.swing.DemoClient
