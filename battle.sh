#!/usr/bin/env bash
# Runs tjk.WheelsBot in a Robocode 1.9.4.7 battle and prints the results.
# Usage: ./battle.sh [rounds] [opponents] [--window]   e.g. ./battle.sh 10 sample.Walls,sample.Fire
set -e
cd "$(dirname "$0")"
rounds=${1:-10}
opponents=${2:-sample.Walls}
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
home=target/robocode
rm -rf $home/robots/tjk
mkdir -p $home/robots $home/config
cp -r target/classes/tjk $home/robots/
cp $(tr ':' '\n' < target/classpath.txt | grep robocode.samples) $home/robots/
echo robocode.cpu.constant=10000000 > $home/config/robocode.properties
cat > $home/wheels.battle <<END
robocode.battleField.width=800
robocode.battleField.height=600
robocode.battle.numRounds=$rounds
robocode.battle.gunCoolingRate=0.1
robocode.battle.rules.inactivityTime=450
robocode.battle.selectedRobots=tjk.WheelsBot*,$opponents
END
mode="-nodisplay -tps 10000 -results results.txt"
[ "$3" = --window ] && mode="" # the window shows the results itself
cd $home
rm -f results.txt
java --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-opens=java.base/java.lang.reflect=ALL-UNNAMED \
  --add-opens=java.desktop/sun.awt=ALL-UNNAMED -DPAINTING=true -cp "$(cat ../classpath.txt)" \
  robocode.Robocode -battle "$PWD/wheels.battle" $mode
[ -f results.txt ] && cat results.txt
