#!/usr/bin/env bash
# Starts the mod on the stand-in host: ./start.sh forge|fabric client|server [player...]
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -ntp package dependency:build-classpath -DskipTests -Dmdep.outputFile=target/classpath.txt
side=SERVER
[ "${2:-server}" = client ] && side=CLIENT
exec java -Dstandin.side=$side -javaagent:stubs/target/stubs-1.0-agent.jar \
    -cp "cavedweller/target/classes:$(cat cavedweller/target/classpath.txt)" standin.host.Launcher "$@"
