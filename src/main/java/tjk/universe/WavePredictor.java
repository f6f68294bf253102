package tjk.universe;

import static java.lang.Math.*;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import robocode.AdvancedRobot;
import robocode.Bullet;

/** The enemy waves still on their way to the robot, and where to be when the closest arrives. */
public class WavePredictor {
  /** A wave this far past the robot's centre can no longer hit it. */
  static final double PASSED = 50;
  /** Points tried on each side of the closest wave's line. */
  static final int SPOTS = 10;
  /** How far surf points keep from the walls, as WheelsOld does. */
  static final double WALL = 45;
  private AdvancedRobot me;
  private List<Wave> waves = new ArrayList<Wave>();

  public WavePredictor(AdvancedRobot r) {
    me = r;
  }

  public void add(Wave w) {
    waves.add(w);
  }

  /** Drops the waves that have passed the robot. */
  public void update() {
    waves.removeIf(w -> w.distanceLeft(here(), me.getTime()) < -PASSED);
  }

  /** Of the waves still coming, the one with the least distance left to the robot, or null. */
  public Wave getClosestWave() {
    Wave closest = null;
    double least = Double.POSITIVE_INFINITY;
    for (Wave w : waves) {
      double left = w.distanceLeft(here(), me.getTime());
      if (left > 0 && left < least) {
        closest = w;
        least = left;
      }
    }
    return closest;
  }

  /** The least dangerous point, of those across the closest wave's line that the robot reaches before it. */
  public Point2D.Double safestSurfTarget() {
    Wave w = getClosestWave();
    Point2D.Double best = here();
    double reach = 8 * max(0, w.distanceLeft(best, me.getTime())) / w.speed;
    double side = Wave.angle(w.source, best) + PI / 2;
    double least = w.danger(best);
    for (int i = -SPOTS; i <= SPOTS; i++) {
      double d = reach * i / SPOTS;
      Point2D.Double p = new Point2D.Double(me.getX() + d * sin(side), me.getY() + d * cos(side));
      if (p.x >= WALL && p.y >= WALL && p.x <= me.getBattleFieldWidth() - WALL
          && p.y <= me.getBattleFieldHeight() - WALL) {
        double danger = w.danger(p);
        if (danger < least) {
          best = p;
          least = danger;
        }
      }
    }
    return best;
  }

  /** The wave that carried the bullet, at its speed and radius, logs the hit and leaves. */
  public void onHit(Bullet b) {
    Point2D.Double p = new Point2D.Double(b.getX(), b.getY());
    for (Wave w : waves) {
      if (abs(w.speed - b.getVelocity()) < 0.01 && abs(w.distanceLeft(p, me.getTime())) < 2 * w.speed) {
        w.logHit(p);
        waves.remove(w);
        return;
      }
    }
  }

  private Point2D.Double here() {
    return new Point2D.Double(me.getX(), me.getY());
  }
}
