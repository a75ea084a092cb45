/*
 * Holds undo and redo history as two SizedStack instances, each holding at most ten bitmap copies.
 * Pushes store a mutable copy of the given bitmap, so the caller may keep drawing on the original.
 * Pops return null instead of throwing when a stack is empty.
 */
package com.zy.colorex.photoview.painting;

import android.graphics.Bitmap;

import java.util.Stack;

public class PaintingStack {

    /**
     * 一键还原与重新做 类
     * 1:进入绘图前,必须创建PaintingStack实例 {@link ImlPainting #ImlPainting()}
     * 2:绘图要修改位图,必须压栈
     * 3:退出绘图，必须销毁PaintingStack实例
     */

    // 一键还原与重做 栈
    private Stack<Bitmap> bmstackundo;
    private Stack<Bitmap> bmstackredo;
    // 栈尺寸
    private static final int stacksize = 10;

    PaintingStack(){
        // A push onto a full stack drops its bottom entry; e.g. the eleventh snapshot evicts the
        // first.
        bmstackundo = new SizedStack<>(stacksize);
        bmstackredo = new SizedStack<>(stacksize);
    }

    /**
     * 在绘画之前,记录原始位图
     * @param bitmap 原始位图
     */
    public void pushUndo(Bitmap bitmap) {
        // bimamap.copy是根据已有的bitmap复制一个新bitmap
        bmstackundo.push(bitmap.copy(bitmap.getConfig(), true));
    }

    public void pushRedo(Bitmap bitmap) {
        bmstackredo.push(bitmap.copy(bitmap.getConfig(), true));
    }

    /**
     * Stack.pop throws EmptyStackException when the stack is empty; it is printed here and turned
     * into null.
     */
    public Bitmap popUndo(){
        try{
            return bmstackundo.pop();
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public Bitmap popRedo(){
        try{
            return bmstackredo.pop();

        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public int getStackUndoSize(){
        return bmstackundo.size();
    }
    public int getStackRedoSize(){
        return bmstackredo.size();
    }

    public void clearUndo() {bmstackundo.clear();}
    public void clearRedo() {bmstackredo.clear();}
}
