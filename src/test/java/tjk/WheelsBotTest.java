/*
 * Drives WheelsBot through the Host double by feeding it hand-made scans and hit events, then
 * reading the orders left in Host's fields. Several tests start from surfing(), one enemy wave in
 * flight, and check the moves, aim, radar and painting that follow. Cases that must not see
 * earlier waves or orders take a fresh Host.
 */
package tjk;

import static java.lang.Math.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import robocode.Bullet;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

/** The jobs of Wheels and WheelsOld, through the robot that joins them. */
public class WheelsBotTest {
  /**
   * Angles are given in degrees and turned to radians; every scan names the same enemy, so energy
   * drops between scans count as shots.
   */
  static ScannedRobotEvent scan(double energy, double bearing, double distance, double heading, double velocity) {
    return new ScannedRobotEvent("enemy", energy, toRadians(bearing), distance, toRadians(heading), velocity, false);
  }

  /** A robot at (400, 300) moving north, with a shot of the enemy 300 to its east in flight. */
  static Host surfing() {
    Host h = new Host().start();
    h.velocity = 8;
    // This first scan only records the enemy at (700, 300) and its energy.
    h.onScannedRobot(scan(100, 90, 300, 0, 0));
    h.time++;
    // One turn later the drop of 2 makes a wave of speed 20 - 3 * 2 = 14, fired at time 1 from
    // (700, 300).
    h.onScannedRobot(scan(98, 90, 300, 0, 0));
    return h;
  }

  @Test
  public void startsWithGunAndRadarFreeAndKeepsTheRadarOnTheEnemy() {
    Host h = new Host().start();
    assertTrue(h.gunFree && h.radarFree);
    assertEquals(Double.POSITIVE_INFINITY, h.radarTurn, 0);
    h.onScannedRobot(scan(100, 30, 300, 0, 0));
    // Body and radar headings are 0, so the enemy is 30 degrees right; twice that offset, 60
    // degrees, carries the radar past the enemy rather than just onto it.
    assertEquals(toRadians(60), h.radarTurn, 1e-9);
  }

  @Test
  public void surfsToTheSafePointAndStopsThereSideOn() {
    Host h = surfing();
    // Head-on is the danger, so it backs away along its line, south, as far as it reaches.
    assertEquals(-8 * (300 - 14) / 14.0, h.ahead, 1);
    assertEquals(0, h.turn, 1e-9);
    h.y += h.ahead;
    h.heading = 30;
    h.time++;
    // Heading 30 plus bearing 60 keeps the enemy due east, and the unchanged energy adds no wave;
    // turning -30 brings the heading back to 0, side-on to the enemy.
    h.onScannedRobot(scan(98, 60, 300, 0, 0));
    assertEquals(0, h.ahead, 0);
    assertEquals(-30, h.turn, 1e-9);
  }

  @Test
  public void fallsBackWithoutWavesOrWhenClose() {
    Host h = new Host().start();
    h.distanceRemaining = 10;
    // Both scans are at time 1, so the drop of 1 makes a wave of speed 17 whose source is only 80
    // away.
    h.onScannedRobot(scan(100, 90, 80, 0, 0));
    h.onScannedRobot(scan(99, 90, 80, 0, 0));
    assertEquals(-50, h.ahead, 1e-9); // the enemy fired: reverse
    h = new Host().start();
    // Each of these cases takes a fresh Host with a single scan, so there is no wave.
    h.x = 30;
    h.onScannedRobot(scan(100, 90, 300, 0, 0));
    assertEquals(135, h.ahead, 1e-9); // off the wall to the centre
    assertEquals(90, h.turn, 1e-9);
    h = new Host().start();
    h.x = 80;
    h.onScannedRobot(scan(100, 90, 300, 0, 0));
    assertEquals(-20, h.turn, 1e-9); // along the wall
    h = new Host().start();
    h.onScannedRobot(scan(100, 90, 150, 0, 0));
    assertEquals(20, h.turn, 1e-9); // orbit, away while too close
  }

  @Test
  public void reactsToHitsAndTheHitTakesItsWave() {
    Host h = surfing();
    h.distanceRemaining = 20;
    // A power 2 bullet flies at 14, as the wave does, and sits at (686, 300), 14 from the source
    // and so on the wave's radius at time 2; that wave logs the hit and is dropped.
    h.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, 686, 300, 2, "enemy", "me", true, 1)));
    assertEquals(-100, h.ahead, 1e-9);
    h.onScannedRobot(scan(98, 90, 300, 0, 0));
    assertEquals(20, h.turn, 1e-9); // no wave left: orbit
    h.x = 30;
    h.onHitWall(new HitWallEvent(toRadians(-90)));
    assertEquals(135, h.ahead, 1e-9);
    assertEquals(90, h.turn, 1e-9);
    h.onHitRobot(new HitRobotEvent("enemy", toRadians(30), 100, false));
    assertEquals(250, h.ahead, 1e-9);
    assertEquals(30, h.turn, 1e-9);
  }

  @Test
  public void aimsAtTheLinearLeadAndFiresWhenItHolds() {
    Host h = new Host().start();
    // The enemy is 300 north and moving east at 4; the first scan does not fire, the repeated one
    // does, at power min(2, 1) = 1.
    h.onScannedRobot(scan(100, 0, 300, 90, 4));
    assertEquals(0, h.fired, 0);
    h.onScannedRobot(scan(100, 0, 300, 90, 4));
    assertEquals(1, h.fired, 0);
    // A power 1 bullet flies at 17, and the gun heading is 0, so the gun turn is the whole lead
    // angle asin(4 / 17) for a target crossing at 4.
    assertEquals(toDegrees(asin(4 / 17.0)), h.gunTurn, 1e-9);
    h.fired = 0;
    h.gunHeat = 1;
    h.onScannedRobot(scan(100, 0, 300, 90, 4));
    assertEquals(0, h.fired, 0);
  }

  @Test
  public void paintsACircleRoundTheSurfPoint() {
    BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
    Host h = surfing();
    h.onPaint(image.createGraphics());
    // The image starts black; the pixel 15 right of the surf point at 300 + ahead must be white,
    // on a circle of radius 15 round that point.
    assertEquals(0xffffff, image.getRGB(400 + 15, (int) (300 + h.ahead)) & 0xffffff);
  }

  @Test
  public void forgetsTheSurfPointWhenTheEnemyDies() {
    BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
    Host h = surfing();
    // After clear the same pixel stays black, so nothing is drawn there.
    h.onRobotDeath(new RobotDeathEvent("enemy"));
    h.onPaint(image.createGraphics());
    assertEquals(0, image.getRGB(400 + 15, (int) (300 + h.ahead)) & 0xffffff);
  }
}
