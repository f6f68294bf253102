package tjk.universe;

import static java.lang.Math.*;

import java.awt.geom.Point2D;

import robocode.util.Utils;

/** One enemy shot: a circle that grows from where it was fired at the bullet's speed. */
public class Wave {
  public final Point2D.Double source;
  public final long fireTime;
  public final double speed;
  /** Absolute angle from the source to the robot when the shot was fired. */
  public final double headOn;
  /** The robot's direction across the head-on line then: 1 or -1. */
  public final int direction;
  /** The shooter's hits by guess factor bin, shared by all its waves. */
  final double[] hits;

  public Wave(Point2D.Double source, long fireTime, double speed, double headOn, int direction, double[] hits) {
    this.source = source;
    this.fireTime = fireTime;
    this.speed = speed;
    this.headOn = headOn;
    this.direction = direction;
    this.hits = hits;
  }

  /** How far the wave has travelled at the given time. */
  public double radius(long time) {
    return speed * (time - fireTime);
  }

  /** How far the wave still has to go to reach p. */
  public double distanceLeft(Point2D.Double p, long time) {
    return source.distance(p) - radius(time);
  }

  /** p's angle off head-on over the maximum escape angle, signed by the robot's direction. */
  public double guessFactor(Point2D.Double p) {
    double offset = Utils.normalRelativeAngle(angle(source, p) - headOn);
    return max(-1, min(1, direction * offset / asin(8 / speed)));
  }

  /** The hits near p's guess factor, each weighing less the farther its bin. */
  public double danger(Point2D.Double p) {
    int bin = bin(p);
    double danger = 0;
    for (int i = 0; i < hits.length; i++) {
      danger += hits[i] / (1 + (i - bin) * (i - bin));
    }
    return danger;
  }

  /** Records a hit at p. */
  public void logHit(Point2D.Double p) {
    hits[bin(p)]++;
  }

  private int bin(Point2D.Double p) {
    return (int) round((guessFactor(p) + 1) * (hits.length - 1) / 2);
  }

  /** Compass angle from a to b: 0 at north, increasing clockwise. */
  public static double angle(Point2D.Double a, Point2D.Double b) {
    return atan2(b.x - a.x, b.y - a.y);
  }
}
