/*
 * Drives the robot by wave surfing. On each scan it picks a new destination from the wave
 * predictor when the closest incoming wave changes, then steers there. If there is no wave, or the
 * enemy is within 100 units, it hands the scan to WheelsOld's orbiting movement instead. WheelsOld
 * gets every scan through update, so its enemy history stays current even while surfing. goTo,
 * headFor and the angle helpers all work in radians.
 */
package tjk.wheels;

import static java.lang.Math.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

import tjk.universe.Universe;
import tjk.universe.Wave;
import tjk.universe.WavePredictor;

public class Wheels {
  private AdvancedRobot me;
  private Universe universe;
  private WavePredictor waves;
  private double battlefieldHeight = 600;
  private double battlefieldWidth = 800;
  private Point2D.Double target = null;
  private ScannedRobotEvent enemy = null;
  private Wave closestWave = null;
  private WheelsOld oldWheels = null;

  public Wheels(AdvancedRobot r, Universe u) {
    me = r;
    universe = u;
    waves = universe.incomingWave();
    target = null;
    battlefieldHeight = me.getBattleFieldHeight();
    battlefieldWidth = me.getBattleFieldWidth();
    oldWheels = new WheelsOld(r,u);
  }

  public void onScannedRobot(ScannedRobotEvent e) {
    enemy = e;
    oldWheels.update(e); // this just keeps the old move data... it doesn't act

    // Waves are compared by reference, so a different closest-wave object triggers a new target,
    // and a null closest wave forces a recheck on every scan.
    if (target == null || closestWave != waves.getClosestWave() || closestWave == null) {
      // find new target
      closestWave = waves.getClosestWave();
      if (closestWave != null) {
        target = waves.safestSurfTarget();
      } else {
        target = null;
      }
    }

    if (target == null || e.getDistance() <= 100) {
      // default to oldWheels
      target = null;
      oldWheels.onScannedRobot(e);
    } else {
      goTo(target);
    }
  }

  public void goTo(Point2D.Double target) {
    if (target == null || distanceTo(target) < 1) {
      me.setAhead(0);
      if (enemy != null) {
        // Turns perpendicular to the enemy, using shortAngle to pick whichever of the two
        // perpendicular headings needs less turning.
        me.setTurnLeftRadians(shortAngle(PI/2-enemy.getBearingRadians()));
      }
    } else {
      // atan2(dx, dy) gives a compass heading where 0 points to +y and angles grow clockwise,
      // matching the robot's heading.
      headFor(atan2(target.getX() - me.getX(), target.getY() - me.getY()), distanceTo(target));
    }
  }

  public void clear() {
    target = null;
    enemy = null;
    closestWave = null;
  }

  public double distanceTo(Point2D.Double target) {
    return sqrt(pow(target.getX() - me.getX(), 2) + pow(target.getY() - me.getY(), 2));
  }

  public void headFor(double heading, double distance) {
    double bearing = fixAngle(heading - fixAngle(me.getHeadingRadians()));
    // Drives backwards when the target is behind. For example, a bearing of 3π/4 becomes -π/4 with
    // a negative distance, so the robot never turns more than π/2.
    if (abs(bearing) > PI/2) {
      distance = -distance;
      bearing = fixAngle(PI + bearing);
    }
    me.setAhead(distance);
    me.setTurnRightRadians(bearing);
  }


  public void onPaint(Graphics2D g) {
    if (target == null) { return; }
    g.setColor(Color.WHITE);
    g.drawOval((int)target.getX() - 15, (int)target.getY() - 15, 30, 30);  
  }

  public double fixAngle(double a) {
    // Normalizes into [-π, π]; for example, 5π/2 reduces to π/2.
    if (abs(a) > 2 * PI) { a = a % (2 * PI); }
    if (a > PI) {
      return a - 2 * PI;
    } else if (a < -PI) {
      return a + 2 * PI;
    } else {
      return a;
    }
  }

  /**
   * Folds the angle into [-π/2, π/2], treating a heading and its reverse as equivalent.
   */
  public double shortAngle(double a) {
    a = fixAngle(a);
    if (a > PI/2) {
      return a - PI;
    } else if (a < -PI/2) {
      return a + PI;
    } else {
      return a;
    }
  }

}
