<!-- Stand-in page of the tax server: 预约办税 -->
<!DOCTYPE html><html><head><meta charset="UTF-8"><title>预约办税</title></head><body><h3>预约办税</h3><table border="1">
<tr><td>预约事项</td><td>办理地点</td></tr>
<tr><td>增值税专用发票代开</td><td>各区办税服务厅</td></tr>
<tr><td>发票领购</td><td>各区办税服务厅</td></tr>
<tr><td>变更税务登记</td><td>各区办税服务厅</td></tr>
<tr><td>预约时间</td><td>工作日,须提前两天预约</td></tr>
</table></body></html>
