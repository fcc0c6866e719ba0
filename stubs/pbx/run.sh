#!/usr/bin/env bash
# Builds and starts the PBX stand-in (de.bravaria.pbx.PbxStandIn), with prosody for its XMPP side.
# Settings come from src/main/resources/pbx.properties; arguments go to the JVM, so -Dpbx.<key>=value
# overrides a setting, e.g. "bash stubs/pbx/run.sh -Dpbx.http.port=8080 -Dpbx.xmpp.enabled=false".
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
for arg in "$@"; do case $arg in -Dpbx.data=*) export PBX_DATA=${arg#-Dpbx.data=} ;; esac; done
case " $* " in
    *" -Dpbx.xmpp.enabled=false "*) ;;
    *) bash "$here/prosody.sh" ;;
esac
mvn -B -q ${MVN_FLAGS:-} -f "$here/../../pom.xml" -pl stubs/pbx -am -DskipTests \
    package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java "$@" -cp "$here/target/classes:$(cat "$here/target/classpath.txt")" de.bravaria.pbx.PbxStandIn
