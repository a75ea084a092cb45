/*
 * Samples a Bézier curve in any number of dimensions: each row of data is one control point, each
 * of the steps returned rows is one sampled point, and fewer than two points or coordinates give
 * null.
 */
package uk.co.senab.photoview.bezier;

import java.lang.reflect.Array;

public class BezierImpl implements IBezier {
    @Override
    public float[][] calculate(float[][] data, int steps) {
        int dimension = data[0].length;
        int count = data.length;
        if (count < 2 || dimension < 2) return null;
        float[][] dst = (float[][]) Array.newInstance(float.class, steps, dimension);
        // 计算n阶贝塞尔多项式的系数
        int[] coe = new int[count];
        // Builds binomial coefficients one Pascal row at a time: for count 3, the pass i = 3 turns
        // [1, 1] into [1, 2, 1].
        coe[0] = coe[1] = 1;
        for (int i = 3; i <= count; i++){
            int[] lastCoe = new int[i - 1];
            for (int m = 0; m < lastCoe.length; m ++){
                lastCoe[m] = coe[m];
            }
            coe[i - 1] = coe[0] = 1;
            for (int j = 0; j < i - 2; j ++){
                coe[j + 1] = lastCoe[j] + lastCoe[j + 1];
            }
        }
        for (int i = 0; i < steps; i ++){
            // With steps 4, u takes 0, 0.25, 0.5 and 0.75 in turn.
            float u = (float)i / steps;
            for (int j = 0; j < dimension; j ++){
                float xyz = 0f;
                for (int k = 0; k < count; k ++){
                    xyz = (float) (xyz + Math.pow(1-u, count-k-1) * data[k][j] * Math.pow(u, k) * coe[k]);
                }
                dst[i][j] = xyz;
            }
        }
        return dst;
    }
}
