/*
 * Runs WheelsBot in a real Robocode engine for five rounds on an 800 by 600 field against the
 * Walls sample. It first fills a robots folder under target with the compiled classes and the
 * samples jar. Then it checks the ranked results and the console output that a battle listener
 * collects.
 */
package tjk;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/** Robocode starts the robot in a real battle against a sample that fires. */
public class BattleTest {
  BattleResults[] results;
  StringBuilder output = new StringBuilder();

  @Test
  public void playsAndScoresInRobocode() throws Exception {
    Path home = Paths.get("target/robocode-test");
    Path robots = home.resolve("robots");
    Files.createDirectories(robots);
    try (Stream<Path> classes = Files.walk(Paths.get("target/classes/tjk"))) {
      for (Path p : (Iterable<Path>) classes::iterator) {
        Path copy = robots.resolve(Paths.get("target/classes").relativize(p).toString());
        // Walk lists a folder before its contents, so copying a folder makes the empty folder its
        // files go into; a folder left from an earlier run is skipped, since copying onto a
        // non-empty one throws.
        if (!Files.isDirectory(copy)) {
          Files.copy(p, copy, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    for (String jar : System.getProperty("java.class.path").split(File.pathSeparator)) {
      if (jar.contains("robocode.samples")) {
        Files.copy(Paths.get(jar), robots.resolve("samples.jar"), StandardCopyOption.REPLACE_EXISTING);
      }
    }
    RobocodeEngine engine = new RobocodeEngine(home.toFile());
    engine.addBattleListener(new BattleAdaptor() {
      public void onTurnEnded(TurnEndedEvent e) {
        for (IRobotSnapshot r : e.getTurnSnapshot().getRobots()) {
          output.append(r.getOutputStreamSnapshot());
        }
      }

      public void onBattleCompleted(BattleCompletedEvent e) {
        results = e.getSortedResults();
      }
    });
    // The true argument makes runBattle wait for the battle to end, so results is set before the
    // asserts; the star pattern is why the leader name is matched by prefix.
    engine.runBattle(new BattleSpecification(5, new BattlefieldSpecification(800, 600),
        engine.getLocalRepository("tjk.WheelsBot*,sample.Walls")), true);
    engine.close();
    assertEquals(2, results.length);
    for (BattleResults r : results) {
      if (r.getTeamLeaderName().startsWith("tjk.WheelsBot")) {
        assertTrue(r.getScore() > 0);
        // With two robots, each of the five rounds should rank WheelsBot first or second.
        assertEquals(5, r.getFirsts() + r.getSeconds());
      }
    }
    // (?s) lets .* cross line breaks, so either word anywhere in the gathered output fails the
    // test, with that output as the message.
    assertFalse(output.toString(), output.toString().matches("(?s).*(Exception|disabled).*"));
  }
}
