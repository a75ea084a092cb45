package uk.co.senab.photoview.draw

import android.graphics.Bitmap
import android.graphics.Point
import java.util.Stack

/**
 *  FileName:       BitmapMappingLayer
 *  Profile:        功课操作实现
 */
class BitmapMappingLayer {
    /**
     * Count of regions found; region ids start at 1 so 0 in mLayerArray means unassigned.
     */
    private var mLayerNumber:Int = 0
    private lateinit var mLayerArray:IntArray
    private val mStacks:Stack<Point> = Stack<Point>()

    /**
     * 获取区域集合
     */
    fun getLayerArray():IntArray {
        return mLayerArray
    }

    /**
     * 获取区域集合的区域数目
     */
    fun getLayerNumber():Int {
        return mLayerNumber
    }

    /**
     * 初始化区域集合
     * @param bitmap 图片
     */
    fun fillLayerList(bitmap:Bitmap) {
        val width = bitmap.width
        val height = bitmap.height
        // Holds one region id per pixel, indexed as x + y * width; allocated fresh for each
        // bitmap.
        mLayerArray = IntArray(width * height)
        mLayerNumber = 0
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        traverse(pixels, width, height)
    }

    /**
     * 开始分割区域
     * @param pPixels 图片的像素列表
     * @param pWidth 图片的宽度
     * @param pHeight 图片的高度
     */
    private fun traverse(pPixels:IntArray, pWidth:Int, pHeight:Int) {
        val pixcelArray = pPixels.copyOfRange(0, pPixels.size)
        var index = 0

        pixcelArray.forEach {
            if (!noNeedFill(pPixels, index)) {
                // Reached only for a pixel that is not a border and not yet labeled, which begins
                // a new region.
                mLayerNumber += 1
                // pixcel index >> points
                climb(pPixels, pWidth, pHeight, index % pWidth, index / pWidth, mLayerNumber)
            }
            index += 1
        }
    }

    /**
     * 扫描找到当前区域
     * @param pPixels 图片的像素列表
     * @param pWidth 图片的宽度
     * @param pHeight 图片的高度
     * @param pX 起始点的X
     * @param pY 起始点的Y
     * @param pRegion 当前图层
     */
    private fun climb(pPixels:IntArray, pWidth:Int, pHeight:Int, pX:Int, pY:Int, pRegion:Int) {
        mStacks.clear()
        mStacks.push(Point(pX, pY))

        while (!mStacks.isEmpty()) {
            val seed = mStacks.pop()

            var left = findLineLeft(pPixels, pWidth, seed.x, seed.y, pRegion)
            // findLineLeft counts the seed and the cells to its left, so the leftmost x is seed.x
            // - count + 1; for seed.x 10 and count 4 it is 7.
            left = seed.x - left + 1
            var right = findLineRight(pPixels, pWidth, seed.x + 1, seed.y, pRegion)
            // findLineRight starts one past the seed, so right becomes the last filled x; for
            // seed.x 10 and count 3 it is 13.
            right += seed.x

            if (seed.y - 1 >= 0) findSeedInNewLine(pPixels, pWidth, seed.y - 1, left, right)
            if (seed.y + 1 < pHeight) findSeedInNewLine(pPixels, pWidth, seed.y + 1, left, right)
        }
    }

    /**
     * 向左扫描找到指定位置的左边界点
     * @param pPixels 图片的像素列表
     * @param pWidth 图片的宽度
     * @param pX 起始点的X
     * @param pY 起始点的Y
     * @param pRegion 当前图层
     */
    private fun findLineLeft(pPixels:IntArray, pWidth:Int, pX:Int, pY:Int, pRegion:Int):Int {
        var count = 0
        // Stops at a border color or an already labeled pixel, and labels each pixel it passes.
        for (index in pX downTo 0) {
            val pixelIndex = index + pY * pWidth

            if (noNeedFill(pPixels, pixelIndex)) {
                break
            } else {
                count += 1
                mLayerArray[pixelIndex] = pRegion
            }
        }
        return count
    }

    /**
     * 向右扫描找到指定位置的右边界点
     * @param pPixels 图片的像素列表
     * @param pWidth 图片的宽度
     * @param pX 起始点的X
     * @param pY 起始点的Y
     * @param pRegion 当前图层
     */
    private fun findLineRight(pPixels:IntArray, pWidth:Int, pX:Int, pY:Int, pRegion:Int):Int {
        var count = 0
        for (index in pX until pWidth) {
            val pixelIndex = index + pY * pWidth

            if (noNeedFill(pPixels, pixelIndex)) {
                break
            } else {
                count += 1
                mLayerArray[pixelIndex] = pRegion
            }
        }
        return count
    }

    /**
     * 从当前选中的区域继续分割区域
     * @param pPixels 图片的像素列表
     * @param pWidth 图片的宽度
     * @param pY 要扫描的行
     * @param pLeft 左侧
     * @param pRight 右侧
     */
    private fun findSeedInNewLine(pPixels:IntArray, pWidth:Int, pY:Int, pLeft:Int, pRight:Int) {
        // Scans the span just filled on an adjacent row, from right to left.
        val start = pLeft + pY * pWidth
        val stop = pRight + pY * pWidth
        var seed = false

        for (index in stop downTo start) {
            if (noNeedFill(pPixels, index)) {
                // A border or labeled pixel ends the current run, so the next fillable pixel
                // pushes a new seed; one seed is pushed per run of fillable pixels.
                seed = false
            } else if (!seed) {
                seed = true
                mStacks.push(Point(index % pWidth, pY))
            }
        }
    }

    /**
     * 过滤像素点
     * @param pPixels 图片的像素列表
     * @param pIndex 对象索引
     */
    private fun noNeedFill(pPixels:IntArray, pIndex:Int):Boolean {
        // A pixel is skipped when it has a border color or already belongs to a region.
        return DrawOperate.isBorderColor(pPixels[pIndex]) || mLayerArray[pIndex] > 0
    }
}
