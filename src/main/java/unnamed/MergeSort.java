/*
 * Sorts an array in place by ascending y through Boss.compareByY, so every element must be a Boss.
 * sort copies the array into a scratch array. mergeSort then recursively sorts the halves,
 * swapping the roles of the two arrays at each level, and merges them back.
 */
package unnamed;

///<summary>
/// 对象的归并排序
///</summary>
public final class MergeSort {

    public MergeSort() { }

    ///<summary>
    /// 对敌机对象排序
    ///</summary>
    public static void sort(Object[] arrayToSort) {
        Object[] arrayAux = new Object[arrayToSort.length];
        for (int i = 0; i < arrayToSort.length; i++) {
            arrayAux[i] = arrayToSort[i];
        }
        mergeSort(arrayAux, arrayToSort, 0, arrayToSort.length, 0);
    }

    ///<summary>
    /// 优化的对象排序
    /// 对于小数组，直接排序插入
    ///</summary>
    private static void mergeSort(Object[] arrayAux, Object[] array, int left, int right, int diff) {
        int length = right - left;

        // Ranges shorter than 7 use insertion sort. Each element moves left while its neighbour
        // compares greater, so elements with equal y keep their order.
        if (length < 7) {
            for (int i = left; i < right; i++) {
                for (int j = i; j > left && (((Boss)array[j - 1]).compareByY(array[j]) > 0); j--) {
                    Object swap = array[j];
                    array[j] = array[j - 1];
                    array[j - 1] = swap;
                }
            }
            return;
        }

        int arrLeft = left;
        int arrRight = right;
        int arrLeftAux = left + diff;
        int arrRightAux = right + diff;
        int mid = (arrLeftAux + arrRightAux) >>> 1;
        mergeSort(array, arrayAux, arrLeftAux, mid, -diff);
        mergeSort(array, arrayAux, mid, arrRightAux, -diff);

        // If the two halves are already in order, one copy replaces the merge.
        if (((Boss)arrayAux[mid - 1]).compareByY(arrayAux[mid]) <= 0) {
            System.arraycopy(arrayAux, arrLeftAux, array, arrLeft, length);
            return;
        }

        for (int p = arrLeft, q = mid; p < arrRight; p++) {
            // Taking from the right only when the left element is strictly greater keeps the sort
            // stable.
            if (q < arrRightAux && (arrLeftAux >= mid || ((Boss)arrayAux[arrLeftAux]).compareByY(arrayAux[q]) > 0)) {
                array[p] = arrayAux[q++];
            }
            else {
                array[p] = arrayAux[arrLeftAux++];
            }
        }
    }
}
