/*
 * Checks Universe and WavePredictor against a stub robot whose place and clock are this test's
 * fields, so a test moves the robot or the time by assigning them. Each scan puts the enemy 300
 * east and then advances the clock a turn, so the energy drops between scans decide which waves
 * exist and how far they have travelled.
 */
package tjk.universe;

import static java.lang.Math.*;
import static org.junit.Assert.*;

import java.awt.geom.Point2D;

import org.junit.Test;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;

/** Waves from the enemy's shots, and surf points that keep off where it aims. */
public class UniverseTest {
  double x = 400, y = 300;
  long time = 1;
  /** The robot at (x, y), moving north at full speed. */
  AdvancedRobot me = new AdvancedRobot() {
    public double getX() { return x; }
    public double getY() { return y; }
    public double getHeadingRadians() { return 0; }
    public double getVelocity() { return 8; }
    public long getTime() { return time; }
    public double getBattleFieldWidth() { return 800; }
    public double getBattleFieldHeight() { return 600; }
  };
  Universe universe = new Universe(me);
  WavePredictor waves = universe.incomingWave();

  /** Scans the enemy 300 to the east and moves on a turn. */
  void scan(String name, double energy) {
    universe.onScannedRobot(new ScannedRobotEvent(name, energy, PI / 2, 300, 0, 0, false));
    time++;
  }

  @Test
  public void onlyAShotOfTheSameEnemyMakesAWave() {
    // None of these four makes a wave: a is the first scan, b differs in name, a rise of 0.05 is
    // no drop, and a drop of 3.95 is over 3.
    scan("a", 100);
    scan("b", 99);
    scan("b", 99.95);
    scan("b", 96);
    assertNull(waves.getClosestWave());
    // The drop of 1 at time 5 makes a wave of speed 17 fired at time 4; time is then 6, hence time
    // - 2.
    scan("b", 95);
    Wave w = waves.getClosestWave();
    assertEquals(17, w.speed, 1e-9);
    assertEquals(time - 2, w.fireTime);
    assertEquals(new Point2D.Double(700, 300), w.source);
    assertEquals(-PI / 2, w.headOn, 1e-9);
  }

  @Test
  public void theClosestWaveIsTheNearestStillComingAndPassedWavesGo() {
    scan("c", 100);
    scan("c", 99);
    scan("c", 97);
    // Waves of speed 17 from time 1 and 14 from time 2: at time 4 the first has 249 left, the
    // second 272.
    assertEquals(17, waves.getClosestWave().speed, 1e-9);
    time = 21;
    scan("c", 97);
    // At time 22 the speed 17 wave has gone past (radius 357 against 300), while the speed 14 wave
    // still has 20 left.
    assertEquals(14, waves.getClosestWave().speed, 1e-9);
    time = 30;
    scan("c", 97);
    // By time 30 both are more than 50 past the robot, so update drops them.
    assertNull(waves.getClosestWave());
  }

  @Test
  public void surfPointsKeepOffHeadOnAndTheWallsThenOffLearnedHitsAcrossRounds() {
    y = 100;
    scan("d", 100);
    scan("d", 98);
    // At speed 14 with 272 left the reach is about 155; south points below y 45 are skipped, so
    // the far north point, guess factor about 0.79, wins.
    Point2D.Double target = waves.safestSurfTarget();
    Wave w = waves.getClosestWave();
    double hit = w.guessFactor(target);
    assertTrue(hit > 0.7); // the point as far on the other side is off the field
    double r = w.radius(time);
    double a = Wave.angle(w.source, target);
    // A power 2 bullet on the wave's radius toward the target logs the hit in that bin, about 27
    // of 31, and removes the wave.
    universe.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, w.source.x + r * sin(a), w.source.y + r * cos(a), 2, "d", "me", true, 1)));
    assertNull(waves.getClosestWave());
    // The hits map is static, so the new Universe's wave from d shares the logged hit and must
    // surf away from it.
    universe = new Universe(me);
    waves = universe.incomingWave();
    scan("d", 100);
    scan("d", 98);
    target = waves.safestSurfTarget();
    assertTrue(abs(waves.getClosestWave().guessFactor(target) - hit) > 0.2);
    assertTrue(target.y >= 45);
  }
}
