/*
 * Keeps a vertically scrolling stack of block rows built from an int pattern, one pattern row per
 * spawned row, each row holding blocks_per_row blocks spread across the screen width. update()
 * moves the blocks, adds a new row on top when the newest row's target comes near the top edge,
 * and drops the oldest row once it is well below the screen. reset() seeds four rows. Row spacing
 * everywhere is screen height divided by blocks_per_row, in int math.
 */
package com.lorleria.baikuai;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class BlockRowManager
{
    /**
     * Oldest row first; each array has one Block per column, and the getFirst/LastRow methods read
     * column 0 as the row's position.
     */
    ArrayList<Block[]> rows = new ArrayList<Block[]>();

    Screen screen;
    int[][] pattern;
    /**
     * Index of the next pattern row to spawn; wraps to 0 when looping, otherwise keeps counting
     * past the end.
     */
    int spawnIndex = 0;
    boolean looping = true;
    int speed = 0;

    public BlockRowManager(Screen screen, int[][] pattern, int speed)
    {
        this.screen = screen;
        this.pattern = pattern;
        this.speed = speed;
    }

    public void updateRows()
    {
        // Retargets every block one block height below its current target, passing the row speed.
        for (int i = 0; i < rows.size(); i++)
        {
            for (int j = 0; j < screen.getResources().getInteger(R.integer.blocks_per_row); j++)
            {
                rows.get(i)[j].moveTo(rows.get(i)[j].targetY + rows.get(i)[j].getBlockHeight(), speed);
            }
        }
    }

    public void drawRows(Canvas canvas)
    {
        // Modes 4 and 5 render blocks with drawImage, every other mode with draw.
        if (MainGame.gameMode == 4 || MainGame.gameMode == 5)
        {
            for (int i = 0; i < rows.size(); i++)
            {
                for (int j = 0; j < screen.getResources().getInteger(R.integer.blocks_per_row); j++)
                {
                    rows.get(i)[j].drawImage(canvas);
                }
            }
        }
        else
        {
            for (int i = 0; i < rows.size(); i++)
            {
                for (int j = 0; j < screen.getResources().getInteger(R.integer.blocks_per_row); j++)
                {
                    rows.get(i)[j].draw(canvas);
                }
            }
        }
    }

    public void drawGridLines(Canvas canvas, Paint paint)
    {
        for (int i = 0; i < rows.size(); i++)
        {
            canvas.drawLine(0, rows.get(i)[0].y, screen.getWidth(), rows.get(i)[0].y, paint);
        }
    }

    public void setLooping(boolean looping)
    {
        this.looping = looping;
    }

    public void setPattern(int[][] pattern)
    {
        this.pattern = pattern;
    }

    public boolean hasReachedTarget()
    {
        // Returns true as soon as any one block's y equals its targetY, so other blocks may still
        // differ; an empty list gives false.
        for (int i = 0; i < rows.size(); i++)
        {
            for (int j = 0; j < screen.getResources().getInteger(R.integer.blocks_per_row); j++)
            {
                if (rows.get(i)[j].targetY == rows.get(i)[j].y)
                {
                    return true;
                }

            }
        }

        return false;
    }

    public void alignRows()
    {
        for (int i = 0; i < rows.size(); i++)
        {
            for (int j = 0; j < screen.getResources().getInteger(R.integer.blocks_per_row); j++)
            {
                // Retargets every block one block height above its current target at twice the row
                // speed, the reverse of updateRows.
                rows.get(i)[j].moveTo(rows.get(i)[j].targetY - rows.get(i)[j].getBlockHeight(), speed * 2);
            }
        }
    }

    public boolean spawnRow()
    {
        // Past the pattern's end when not looping, no row is added, but the index still advances.
        if (spawnIndex < pattern.length)
        {
            Block[] blockRow = new Block[screen.getResources().getInteger(R.integer.blocks_per_row)];

            for (int i = 0; i < screen.getResources().getInteger(R.integer.blocks_per_row); i++)
            {
                // Column i starts at x = width / n * i (width 1080, n 4 gives 0, 270, 540, 810),
                // one row height above the newest row's y, and targets one row height above the
                // newest row's target.
                blockRow[i] = new Block(screen.getWidth()
                        / screen.getResources().getInteger(R.integer.blocks_per_row)
                        * i, getLastRowY() - screen.getHeight()
                        / screen.getResources().getInteger(R.integer.blocks_per_row), screen, pattern[spawnIndex][i]);
                blockRow[i].moveTo(getLastRowPos() - screen.getHeight()
                        / screen.getResources().getInteger(R.integer.blocks_per_row), speed);
            }

            rows.add(blockRow);
        }

        spawnIndex++;

        // The false return comes on the call that spawns the last pattern row; a 3-row non-looping
        // pattern returns true, true, false.
        if (spawnIndex >= pattern.length)
        {
            if (looping)
            {
                spawnIndex = 0;
            }
            else
            {
                return false;
            }
        }

        return true;
    }

    public void update()
    {
        for (int i = 0; i < rows.size(); i++)
        {
            for (int j = 0; j < screen.getResources().getInteger(R.integer.blocks_per_row); j++)
            {
                rows.get(i)[j].move();
            }
        }

        // Adds a row once the newest row's target is below one row height above the top edge; at
        // most one per call.
        if (getLastRowPos() > -(screen.getHeight() / screen.getResources().getInteger(R.integer.blocks_per_row)))
        {
            spawnRow();
        }

        // Drops the oldest row once it is more than one row height below the bottom; at most one
        // per call.
        if (getFirstRowY() > screen.getHeight() + screen.getHeight()
                / screen.getResources().getInteger(R.integer.blocks_per_row))
        {
            rows.remove(0);
        }
    }

    public int getLastRowY()
    {
        // An empty list reads as 0, so the first spawned row sits one row height above the top.
        return (int) (rows.size() == 0 ? 0 : rows.get(rows.size() - 1)[0].y);
    }

    public int getFirstRowY()
    {
        return (int) (rows.size() == 0 ? 0 : rows.get(0)[0].y);
    }

    public int getLastRowPos()
    {
        return (rows.size() == 0 ? 0 : rows.get(rows.size() - 1)[0].targetY);
    }

    public void reset()
    {
        spawnIndex = 0;
        // Four rows stack upward from y = -rowHeight, then each block's y gets three row heights
        // added; with height 1920 and n 4 the rows sit at 960, 480, 0 and -480.
        rows.clear();
        spawnRow();
        spawnRow();
        spawnRow();
        spawnRow();

        for (int i = 0; i < rows.size(); i++)
        {
            for (int j = 0; j < screen.getResources().getInteger(R.integer.blocks_per_row); j++)
            {
                rows.get(i)[j].setY(rows.get(i)[j].y
                        + screen.getHeight() / screen.getResources().getInteger(R.integer.blocks_per_row) * 3);
            }
        }
    }
}
