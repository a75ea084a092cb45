package com.zy.colorex.photoview.painting;

import java.util.Stack;

/**
 * A Stack that discards its bottom, oldest element when full. With maxSize 10, the 11th push
 * removes index 0 first.
 */
public class SizedStack<T> extends Stack<T> {
    private int maxSize;

    /**
     * 构造函数
     * @param size 堆栈大小
     */
    public SizedStack(int size) {
        super();
        this.maxSize = size;
    }

    /**
     *  元素压栈
     * @param object 压栈元素
     * @return 压栈元素
     */
    @Override
    public T push(T object) {
        //如果栈的大小超过了指定的值，移除最底下的元素
        while (this.size() >= maxSize) {
            this.remove(0);
        }

        return super.push(object);
    }
}
