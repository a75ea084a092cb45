/*
 * Contract for sampling a curve from control points, one point per row.
 */
package uk.co.senab.photoview.bezier;

public interface IBezier {
    float[][] calculate(float[][]data, int steps);
}
