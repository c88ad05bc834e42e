/*
 * Works out how one list turns into another with a divide-and-conquer middle-snake search. A stack
 * of DiffRange pieces starts with the whole pair of lists. Each piece is searched from both ends
 * until the forward and backward paths meet; the meeting run is recorded, and the spans before and
 * after it are pushed back as new pieces. The recorded entries are sorted and, with both search
 * arrays, wrapped in a DiffOutcome that is posted through the owner. run branches on kind, and
 * only values other than 0 and 1 reach the diff; the list constructor sets kind 2.
 */
package worker.tasks;

import android.support.v4.media.c_2;

import androidx.appcompat.app.g_2;
import androidx.recyclerview.widget.e_2;
import androidx.recyclerview.widget.h_2;
import androidx.recyclerview.widget.DiffItemComparison;
import androidx.recyclerview.widget.p_2;
import androidx.recyclerview.widget.DiffOutcome;
import androidx.recyclerview.widget.DiffRange;
import androidx.recyclerview.widget.DiffSnake;

import com.lzx.starrysky.SongInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import playback.SongInfoCallback;
import util.WindowUtils;

public final class DiffTask implements Runnable {
    public final int                        kind;
    public final Object                     first;

    public final Object                     second;
    public final int                        extra;
    public final Object                     data;
    public final Object                     owner;

    /**
     * Keeps the list, song and callback for the kind passed in; second stays null and extra stays
     * 0.
     */
    public DiffTask(ItemList task, SongInfo tab, SongInfoCallback callback,
                    int kind) {
        this.kind = kind;
        this.first = task;
        this.second = null;
        this.extra = 0;
        this.data = tab;
        this.owner = callback;
    }

    /**
     * first is the old list and second the new list; run reads both only by size and index.
     */
    public DiffTask(e_2 owner, List first, List second, int flag) {
        this.kind = 2;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.extra = flag;
        this.data = null;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public final void run() {
        if ( 0 == this.kind ) {
            c_2.w(this.second);
            throw new NullPointerException();

        } else if ( 1 == this.kind ) {
            c_2.w(this.second);
            throw new NullPointerException();

        } else {
            final DiffItemComparison callback =
                new DiffItemComparison(this);

            final List oldItems = (List) this.first;
            final List newItems = (List) this.second;
            int oldSize = oldItems.size();
            int newSize = newItems.size();
            final ArrayList snakes = new ArrayList();

            final ArrayList stack = new ArrayList();
            // A DiffRange's a..b is the old-list span and c..d the new-list span, as the bounds
            // checks below use them; the whole pair of lists is pushed as the first piece.
            stack.add(new DiffRange(oldSize, newSize));

            int max = oldSize + newSize;

            // The search arrays are sized from half the combined length, rounded up: 3 old and 2
            // new items give max 5, offset 3 and a size argument of 7. Later pieces are sub-spans
            // of the first, so they never need more room.
            final int offset = (max + 1) / 2;
            final g_2 forward = new g_2(
                offset * 2 + 1, 3);
            final g_2 backward = new g_2(
                offset * 2 + 1, 3);

            // Pieces that end with no snake are parked here and reused as later left pieces, which
            // saves allocations.
            final ArrayList pool = new ArrayList();

            // Pieces are popped last-in first-out, so the span after a snake is handled before the
            // span before it.
            while ( !stack.isEmpty() ) {
                DiffRange snake =
                    (DiffRange) stack.remove(stack.size() - 1);

                DiffSnake diagonal =
                    null;
                // A piece whose old or new span is empty has no diagonal to find; diagonal stays
                // null and the piece goes to the pool.
                if ( snake.b - snake.a >= 1
                     && snake.d - snake.c >= 1 ) {

                    int delta =
                        snake.d - snake.c;
                    int sum = snake.b - snake.a
                              + delta;
                    // Half the piece's total length, rounded up, bounds the rounds d: spans of 3
                    // and 2 give sum 5 and offset1 3, so d runs 0, 1, 2.
                    int offset1 = (sum + 1) / 2;

                    // seed the forward and backward searches with the range bounds
                    ((int[]) forward.c)[forward.b + 1] = snake.a;
                    ((int[]) backward.c)[backward.b + 1] = snake.b;
                    // When the span lengths differ by an odd amount, overlap is tested during the
                    // forward pass; when they differ by an even amount it is tested during the
                    // backward pass. Spans of 3 and 2 differ by 1, so the forward test applies.
                    boolean checkForward =
                        Math.abs(snake.b - snake.a
                                 - (snake.d - snake.c)) % 2
                        == 1;
                    int start;
                    for ( int d = 0; d < offset1; d++ ) {
                        start = -d;

                        // startK is the difference of the span lengths; a forward diagonal k lines
                        // up with backward diagonal startK - k.
                        int startK =
                            snake.b - snake.a
                            - (snake.d - snake.c);

                        for ( int k = start; k <= d; k += 2 ) {
                            int startX;
                            int x;
                            // The path moves right from diagonal k - 1, removing one old item,
                            // when k is the top diagonal or k - 1 reached further; otherwise it
                            // moves down from k + 1, adding one new item, and keeps that x.
                            if ( k != start
                                 && ( k == d
                                      || forward.g(k + 1)
                                         <= forward.g(k - 1) ) ) {
                                startX = forward.g(k - 1);
                                x = startX + 1;
                            } else {
                                startX = forward.g(k + 1);
                                x = startX;
                            }
                            // A diagonal is fixed by k = (x - a) - (y - c), which gives y from x.
                            int y = x - snake.a + snake.c - k;
                            // startY is where the path stood before its single non-diagonal step:
                            // after a down move x is unchanged and y was one lower. At d = 0 there
                            // is no such step.
                            int startY = d != 0 && x == startX ? y - 1 : y;
                            // The path slides diagonally while both spans remain and the
                            // comparison's f reports true at (x, y); the furthest x reached is
                            // then stored for diagonal k.
                            while ( x < snake.b
                                    && y < snake.d
                                    && callback.f(x, y) ) {
                                x++;
                                y++;
                            }
                            ((int[]) forward.c)[forward.b + k] = x;

                            if ( checkForward ) {
                                int backwardK = startK - k;
                                // Overlap counts only when the backward diagonal lies in start + 1
                                // .. d - 1 and its reach is not past this x; the snake then runs
                                // from (startX, startY) to (x, y).
                                if ( backwardK >= start + 1
                                     && backwardK <= d - 1
                                     && backward.g(backwardK) <= x ) {
                                    diagonal = new DiffSnake();
                                    diagonal.a = startX;
                                    diagonal.b = startY;
                                    diagonal.c = x;
                                    diagonal.d = y;
                                    diagonal.e = false;
                                    break;
                                }
                            }
                        }

                        if ( diagonal != null ) {
                            break;
                        }
                        int backwardStart =
                            snake.b
                            - snake.a
                            - (snake.d
                               - snake.c);
                        boolean checkBackward =
                            backwardStart
                            % 2
                            == 0;
                        // The backward pass mirrors the forward one from the piece's end corner,
                        // stepping left or up and then sliding back along matches.
                        for ( int k = start; k <= d; k += 2 ) {

                            int startX;
                            int x2;
                            if ( k != start
                                 && ( k == d
                                      || backward.g(k + 1)
                                         >= backward.g(k - 1) ) ) {
                                startX = backward.g(k - 1);
                                x2 = startX - 1;
                            } else {
                                startX = backward.g(k + 1);
                                x2 = startX;
                            }
                            // Here k = (b - x2) - (d - y2), measured from the end corner.
                            int y2 = snake.d - (snake.b - x2 - k);
                            int startY = d != 0 && x2 == startX ? y2 + 1 : y2;

                            // The comparison is asked about the items just before (x2, y2),
                            // because the backward path stands on the boundary after them.
                            while ( x2 > snake.a
                                    && y2 > snake.c
                                    && callback.f(x2 - 1, y2 - 1) ) {
                                x2--;
                                y2--;
                            }
                            ((int[]) backward.c)[backward.b + k] = x2;

                            if ( checkBackward ) {
                                int forwardK = backwardStart - k;
                                if ( forwardK >= start
                                     && forwardK <= d
                                     && forward.g(forwardK) >= x2 ) {
                                    // A backward snake is stored from (x2, y2) to (startX, startY)
                                    // with e set, so its single step lies at its far end.
                                    diagonal = new DiffSnake();
                                    diagonal.a = x2;
                                    diagonal.b = y2;
                                    diagonal.c = startX;
                                    diagonal.d = startY;
                                    diagonal.e = true;
                                    break;
                                }
                            }
                        }

                        if ( diagonal != null ) {
                            break;
                        }
                    }

                }

                // diagonal.a() decides whether an entry is recorded; the snake is still used to
                // split the piece either way.
                if ( diagonal != null ) {
                    if ( diagonal.a() > 0 ) {
                        int yDiff = diagonal.d - diagonal.b;
                        int xDiff = diagonal.c - diagonal.a;
                        p_2 entry;
                        // Unequal extents mean the snake includes its single add or remove step,
                        // and the start is moved past it. A forward snake with more y skips one
                        // new item (b + 1), a forward snake with more x skips one old item (a +
                        // 1), and a backward snake keeps (a, b). Equal extents record a pure
                        // diagonal of length xDiff.
                        if ( yDiff != xDiff ) {
                            if ( diagonal.e ) {
                                entry = new p_2(diagonal.a, diagonal.b, diagonal.a());
                            } else if ( yDiff > xDiff ) {
                                entry = new p_2(diagonal.a, diagonal.b + 1, diagonal.a());
                            } else {
                                entry = new p_2(diagonal.a + 1, diagonal.b, diagonal.a());
                            }
                        } else {
                            entry = new p_2(diagonal.a, diagonal.b, xDiff);
                        }
                        snakes.add(entry);
                    }

                    // The left piece spans from the piece start to the snake start in both lists.
                    DiffRange left =
                        pool.isEmpty() ? new DiffRange()
                                       : (DiffRange) pool
                                           .remove(pool
                                               .size()
                                           - 1);
                    left.a = snake.a;
                    left.c = snake.c;
                    left.b = diagonal.a;
                    left.d = diagonal.b;
                    stack.add(left);

                    snake.b = snake.b;
                    snake.d = snake.d;
                    // The popped piece object is reused as the right piece, running from the snake
                    // end to the piece end.
                    snake.a = diagonal.c;
                    snake.c = diagonal.d;

                    // Pushed after the left piece, so it is popped and processed first.
                    stack.add(snake);
                } else {
                    pool.add(snake);
                }
            }

            // Entries are added in stack order, not list order, so they are sorted with p_2.byX
            // before being handed on.
            Collections.sort(snakes, p_2.byX);

            // The outcome takes the comparison, the sorted entries and both search arrays; it is
            // sent through the owner's c inside a new h_2 built from this task and code 3.
            final DiffOutcome rs =
                new DiffOutcome
                              (callback, snakes,
                               (int[]) forward.c,
                               (int[]) backward.c);

            ((e_2) this.owner).c.execute(new h_2(this, 3, rs));
        }

    }
}
