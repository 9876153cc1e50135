/*
 * Read access to an ordered set of items: get one by position, count them, and find an item's
 * position.
 */
package collection;

public interface ItemSource<T> {
    T getItem(int i);

    int getItemsCount();

    int indexOf(T t);
}
